package com.talvitec.gui.verifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Starts an empty query list once unsaved queries are saved or given up.
 */
class NewQueriesAction extends AbstractAction {
    private Verifier verifier;

    NewQueriesAction(Verifier verifier) {
        this.verifier = verifier;
    }

    public void actionPerformed(ActionEvent event) {
        if(this.verifier.confirmSaveBeforeClose()) {
            this.verifier.reset();
        }
    }
}
