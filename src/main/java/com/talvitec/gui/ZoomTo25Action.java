/*
 * Sets the main window's current panel to a scale of 0.25 (25%), skipping panels that report they
 * cannot zoom.
 */
package com.talvitec.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ZoomTo25Action extends AbstractAction {
    private SystemInspector inspector;

    ZoomTo25Action(SystemInspector inspector) {
        super();
        this.inspector = inspector;
    }

    /**
     * The current panel is read on each action, not stored in this class.
     */
    public final void actionPerformed(ActionEvent ev) {
        if (inspector.current.isCanZoom()) {
            inspector.current.zoom(0.25);
        }
    }
}
