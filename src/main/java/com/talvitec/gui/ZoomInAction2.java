package com.talvitec.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  Zooms the view by a factor of 2.
 *
 */
final class ZoomInAction2 extends AbstractAction {
    /**
     *  The proper SystemInspector running this action. 
     */
    private SystemInspector inspector;

    /**
     *  Constructs and initializes a new action.
     *
     *  @param  inspector   The inspector runs this action. 
     */
    ZoomInAction2(SystemInspector inspector) {
        this.inspector = inspector;
    }

    /**
     *  Performs the action.
     */
    public final void actionPerformed(ActionEvent e) {
        if (this.inspector.current.isCanZoom()) {
            // Each invocation multiplies by 2.0. It is ignored while the current panel reports
            // that it cannot zoom.
            this.inspector.current.zoom(2.0);
        }
    }
}
