/*
 * Asks the inspector's current document to redo a change.
 */
package com.talvitec.gui;

import com.talvitec.model.core2.CannotRedoException;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  Redoes the last change made to the model.
 *
 */
final class RedoAction extends AbstractAction {
    private SystemInspector inspector;

    RedoAction(SystemInspector inspector) {
        this.inspector = inspector;
    }

    public final void actionPerformed(ActionEvent ae) {
        // A CannotRedoException from the document is ignored, so the action then leaves the
        // document unchanged and shows no message.
        try {
            this.inspector.getDocument().redo();
        }
        catch (CannotRedoException e) {
        }
    }
}
