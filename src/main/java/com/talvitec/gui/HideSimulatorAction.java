package com.talvitec.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  Calls saveSystem on the inspector with only the second flag set.
 *
 */
final class HideSimulatorAction extends AbstractAction {
    /**
     *  The proper SystemInspector running this action. 
     */
    private SystemInspector inspector;

    /**
     *  Constructs and initializes a new action
     *
     *  @param  inspector   The inspector runs this action.  
     */
    HideSimulatorAction(SystemInspector inspector) {
        this.inspector = inspector;
    }

    /**
     *  Performs the action.
     */
    public final void actionPerformed(ActionEvent e) {
        // Only the second flag is set; ShowSimulatorAction passes true for both.
        this.inspector.saveSystem(false, true);
    }
}
