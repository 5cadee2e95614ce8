package com.talvitec.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  Clears the state of the inspector.
 *
 */
final class ClearStateAction extends AbstractAction {
    /**
     *  The proper SystemInspector running this action. 
     */
    private SystemInspector inspector;

    /**
     *  Constructs and initializes a new action.
     *
     *  @param  inspector   The inspector runs this action. 
     */
    ClearStateAction(SystemInspector inspector) {
        this.inspector = inspector;
    }

    /**
     *  Performs the action.
     */
    public final void actionPerformed(ActionEvent e) {
        // Same effect as the clear step of ErrorTestAction, but without throwing afterwards.
        this.inspector.exitApplication();
    }
}
