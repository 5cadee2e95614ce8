package com.talvitec.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  Clears the state and throws a UserAbortException.
 *
 */
final class ErrorTestAction extends AbstractAction {
    /**
     *  The proper SystemInspector running this action. 
     */
    private SystemInspector inspector;

    /**
     *  Constructs and initializes a new action.
     *
     *  @param  inspector   The inspector runs this action. 
     */
    ErrorTestAction(SystemInspector inspector) {
        this.inspector = inspector;
    }

    /**
     *  Performs the action.
     */
    public final void actionPerformed(ActionEvent e) {
        // The state is cleared before the throw, so the clear takes effect even though the action
        // aborts.
        this.inspector.exitApplication();
        // UncaughtExceptionReporter drops this exception type without showing a dialog.
        throw new UserAbortException();
    }
}
