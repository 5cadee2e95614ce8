package com.talvitec.gui.verifier;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * Stops the check when the user presses cancel in the progress dialog or closes it.
 */
class PaneChangeListener implements PropertyChangeListener {
    private Verification verification;

    PaneChangeListener(Verification verification) {
        this.verification = verification;
    }

    public void propertyChange(PropertyChangeEvent event) {
        // The pane resets its value to UNINITIALIZED_VALUE each time the dialog is shown.
        if(JOptionPane.VALUE_PROPERTY.equals(event.getPropertyName()) && event.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
            this.verification.inspector.getEngine().cancel();
        }
    }
}
