/*
 * A Swing action with no state of its own; each trigger passes straight to the verifier's
 * checkQueries.
 */
package com.talvitec.gui.verifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Checks the selected queries on the engine.
 */
class CheckQueryAction extends AbstractAction {
    private Verifier verifier;

    CheckQueryAction(Verifier verifier) {
        this.verifier = verifier;
    }

    public void actionPerformed(ActionEvent event) {
        this.verifier.checkQueries();
    }
}
