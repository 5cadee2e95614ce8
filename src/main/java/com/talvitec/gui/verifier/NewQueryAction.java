/*
 * A Swing action that grows the verifier's query list by one blank entry and moves keyboard focus
 * to the formula editor.
 */
package com.talvitec.gui.verifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Appends a blank query and selects it for editing.
 */
class NewQueryAction extends AbstractAction {
    private Verifier verifier;

    NewQueryAction(Verifier verifier) {
        this.verifier = verifier;
    }

    public void actionPerformed(ActionEvent event) {
        Verifier v = this.verifier;
        v.queryModel.addEmptyQuery();
        // The blank query is appended last, so size minus one is its index; with two queries
        // before, it lands at index 2.
        v.queryList.setSelectedIndex(v.queryModel.size() - 1);
        v.propertyEditor.requestFocusInWindow();
    }
}
