/*
 * Calls zoomIn on the main window's current panel, but only when that panel reports that it can
 * zoom.
 */
package com.talvitec.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ZoomInAction extends AbstractAction {
    private SystemInspector inspector;

    ZoomInAction(SystemInspector inspector) {
        super();
        this.inspector = inspector;
    }

    /**
     * The current panel is read on each action, not stored in this class.
     */
    public final void actionPerformed(ActionEvent ev) {
        if (inspector.current.isCanZoom()) {
            inspector.current.zoomIn();
        }
    }
}
