package com.talvitec.gui.verifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Removes the selected queries and selects the query that took the place of the first.
 */
class DeleteQueryAction extends AbstractAction {
    private Verifier verifier;

    DeleteQueryAction(Verifier verifier) {
        this.verifier = verifier;
    }

    public void actionPerformed(ActionEvent event) {
        Verifier v = this.verifier;
        int[] indices = v.queryList.getSelectedIndices();
        for(int i = indices.length - 1; i >= 0; --i) {
            v.queryModel.remove(indices[i]);
        }
        if(indices.length > 0 && v.queryModel.size() > 0) {
            v.queryList.setSelectedIndex(Math.min(indices[0], v.queryModel.size() - 1));
        }
    }
}
