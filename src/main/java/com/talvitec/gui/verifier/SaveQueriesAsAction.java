package com.talvitec.gui.verifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Saves the queries to a file chosen by the user.
 */
class SaveQueriesAsAction extends AbstractAction {
    private Verifier verifier;

    SaveQueriesAsAction(Verifier verifier) {
        this.verifier = verifier;
    }

    public void actionPerformed(ActionEvent event) {
        this.verifier.saveAs();
    }
}
