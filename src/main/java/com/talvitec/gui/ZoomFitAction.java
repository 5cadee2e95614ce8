package com.talvitec.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  Zooms the view to fit the panel.
 *
 */
final class ZoomFitAction extends AbstractAction {
    /**
     *  The proper SystemInspector running this action. 
     */
    private SystemInspector inspector;

    /**
     *  Constructs and initializes a new action.
     *
     *  @param  inspector   The inspector runs this action. 
     */
    ZoomFitAction(SystemInspector inspector) {
        this.inspector = inspector;
    }

    /**
     *  Performs the action.
     */
    public final void actionPerformed(ActionEvent e) {
        // Does nothing unless the current panel has enabled fit through setCanZoomToFit.
        if (this.inspector.current.isCanZoomToFit()) {
            this.inspector.current.zoomToFit();
        }
    }
}
