package com.talvitec.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  Sends the current document to the engine again.
 *
 */
final class RefreshAction extends AbstractAction {
    /**
     *  The proper SystemInspector running this action. 
     */
    private SystemInspector inspector;

    /**
     *  Constructs and initializes a new action.
     *
     *  @param  inspector   The inspector runs this action. 
     */
    RefreshAction(SystemInspector inspector) {
        this.inspector = inspector;
    }

    /**
     *  Performs the action.
     */
    public final void actionPerformed(ActionEvent e) {
        // Sends the whole current document again; nothing is checked for changes first.
        this.inspector.sendDocumentToEngine();
    }
}
