/*
 * Forwards the event to the static ModePanel.switchMode for the panel stored at construction.
 */
package com.talvitec.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *  Switches the mode of the mode panel.
 *
 */
final class ModeAction implements ActionListener {
    private ModePanel panel;

    ModeAction(ModePanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(ActionEvent ae) {
        ModePanel.switchMode(this.panel);
    }
}
