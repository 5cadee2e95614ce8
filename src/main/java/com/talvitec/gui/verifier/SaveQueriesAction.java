package com.talvitec.gui.verifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Saves the queries to their file, asking for one if there is none.
 */
class SaveQueriesAction extends AbstractAction {
    private Verifier verifier;

    SaveQueriesAction(Verifier verifier) {
        this.verifier = verifier;
    }

    public void actionPerformed(ActionEvent event) {
        this.verifier.save();
    }
}
