/*
 * On each change of the query list's selection, swaps the documents under the formula and comment
 * editors, so typing edits the chosen Query directly.
 */
package com.talvitec.gui.verifier;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Points the formula and comment editors at the selected query, or at the empty document.
 */
class QuerySelectionListener implements ListSelectionListener {
    private Verifier verifier;

    QuerySelectionListener(Verifier verifier) {
        this.verifier = verifier;
    }

    public void valueChanged(ListSelectionEvent event) {
        Verifier v = this.verifier;
        int index = v.queryList.getSelectedIndex();
        // The check covers -1, which getSelectedIndex gives when nothing is selected, and an index
        // past the end of the model.
        boolean any = index >= 0 && index < v.queryModel.size();
        Query query = any ? (Query)v.queryModel.get(index) : null;
        v.propertyEditor.setDocument(any ? query.formulaDocument : v.emptyDoc);
        v.commentEditor.setDocument(any ? query.commentDocument : v.emptyDoc);
        // With no query selected both editors are disabled, so nothing can be typed into the
        // shared empty document.
        v.propertyEditor.setEnabled(any);
        v.commentEditor.setEnabled(any);
    }
}
