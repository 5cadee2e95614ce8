/*
 * Routes the window's closing event to the static ModePanel.closePanel for the panel stored at
 * construction; WindowAdapter leaves other window events as no-ops.
 */
package com.talvitec.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *  Handles the window closing event for the ModePanel.
 *
 */
final class ModePanelCloseListener extends WindowAdapter {
    private ModePanel panel;

    ModePanelCloseListener(ModePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void windowClosing(WindowEvent wevt) {
        ModePanel.closePanel(this.panel);
    }
}
