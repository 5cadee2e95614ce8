package com.talvitec.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  Disconnects the currently selected engine.
 *
 */
final class DisconnectAction extends AbstractAction {
    /**
     *  The proper SystemInspector running this action. 
     */
    private SystemInspector inspector;

    /**
     *  Constructs and initializes a new action.
     *
     *  @param  inspector   The inspector runs this action. 
     */
    DisconnectAction(SystemInspector inspector) {
        this.inspector = inspector;
    }

    /**
     *  Performs the action.
     */
    public final void actionPerformed(ActionEvent e) {
        this.inspector.engine.disconnect();
        // The system is updated only after the disconnect, so it reflects the engine without a
        // connection.
        this.inspector.updateSystem();
    }
}
