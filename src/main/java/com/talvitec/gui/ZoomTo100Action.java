/*
 * Sets the main window's current panel to a scale of 1.00 (100%), skipping panels that report they
 * cannot zoom.
 */
package com.talvitec.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ZoomTo100Action extends AbstractAction {
    private SystemInspector inspector;

    ZoomTo100Action(SystemInspector inspector) {
        super();
        this.inspector = inspector;
    }

    public final void actionPerformed(ActionEvent ev) {
        if (inspector.current.isCanZoom()) {
            // This is the same scale that loadDocument applies after opening a file.
            inspector.current.zoom(1.00);
        }
    }
}
