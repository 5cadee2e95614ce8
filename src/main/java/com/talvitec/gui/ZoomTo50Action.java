/*
 * Sets the main window's current panel to a scale of 0.50 (50%), skipping panels that report they
 * cannot zoom.
 */
package com.talvitec.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ZoomTo50Action extends AbstractAction {
    private SystemInspector inspector;

    ZoomTo50Action(SystemInspector inspector) {
        super();
        this.inspector = inspector;
    }

    /**
     * The current panel is read on each action, not stored in this class.
     */
    public final void actionPerformed(ActionEvent ev) {
        if (inspector.current.isCanZoom()) {
            inspector.current.zoom(0.50);
        }
    }
}
