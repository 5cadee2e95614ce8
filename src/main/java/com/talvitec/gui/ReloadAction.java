/*
 * Calls updateSystem on the inspector without any confirmation; DisconnectAction reaches the same
 * method after disconnecting the engine.
 */
package com.talvitec.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  Reloads system
 *
 */
final class ReloadAction extends AbstractAction {
    private SystemInspector inspector;

    ReloadAction(SystemInspector inspector) {
        this.inspector = inspector;
    }

    public final void actionPerformed(ActionEvent ae) {
        // Delegates to the inspector's updateSystem.
        this.inspector.updateSystem();
    }
}
