/*
 * Flips the verifier's queryVisible flag, which QueryCellRenderer reads to choose between a
 * query's formula and its comment.
 */
package com.talvitec.gui.verifier;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Switches the query list between formulas and comments.
 */
class ToggleCommentsAction extends AbstractAction {
    private Verifier verifier;

    ToggleCommentsAction(Verifier verifier) {
        this.verifier = verifier;
    }

    public void actionPerformed(ActionEvent event) {
        Verifier v = this.verifier;
        v.queryVisible = !v.queryVisible;
        // The button names the view the next press switches to: "v_comments" while formulas show.
        v.toggle.setText(Verifier.locale.getString(v.queryVisible ? "v_comments" : "v_queries"));
        // Repainting makes every cell render again with the new flag.
        v.queryList.repaint();
    }
}
