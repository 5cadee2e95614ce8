package com.talvitec.gui.verifier;

import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * One query: its formula and comment as editable documents, and the status of its last check.
 */
public class Query {
    final PlainDocument formulaDocument = new PlainDocument();
    final PlainDocument commentDocument = new PlainDocument();
    // 1 satisfied, 2 not satisfied, 3 maybe satisfied, 4 unknown
    private int status = 4;

    Query(String formula, String comment) {
        try {
            this.formulaDocument.insertString(0, formula, null);
            this.commentDocument.insertString(0, comment, null);
        } catch (BadLocationException e) {
            throw new RuntimeException(e);
        }
    }

    private static String text(PlainDocument document) {
        try {
            return document.getText(0, document.getLength());
        } catch (BadLocationException e) {
            throw new RuntimeException(e);
        }
    }

    public final String getFormula() {
        return text(this.formulaDocument);
    }

    public final String getComment() {
        return text(this.commentDocument);
    }

    /** The formula on one line, as the engine reads it. */
    public final String getQueryString() {
        return getFormula().replaceAll("\\s*\\n\\s*", " ").trim();
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }
}
