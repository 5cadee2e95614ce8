package com.talvitec.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  Zooms the view by a factor of 1.5.
 *
 */
final class ZoomStepAction extends AbstractAction {
    /**
     *  The proper SystemInspector running this action.
     */
    private SystemInspector inspector;

    /**
     *  Constructs and initializes a new action.
     *
     *  @param  inspector   The inspector runs this action.
     */
    ZoomStepAction(SystemInspector inspector) {
        this.inspector = inspector;
    }

    /**
     *  Performs the action.
     */
    public final void actionPerformed(ActionEvent e) {
        if (this.inspector.current.isCanZoom()) {
            // Each invocation multiplies by 1.5, so two steps give 2.25. It is ignored while
            // zooming is disabled.
            this.inspector.current.zoom(1.5);
        }
    }
}
