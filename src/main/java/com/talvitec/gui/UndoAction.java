/*
 * Asks the inspector's current document to undo a change.
 */
package com.talvitec.gui;

import com.talvitec.model.core2.CannotUndoException;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  Undoes the last change made to the model.
 *
 */
final class UndoAction extends AbstractAction {
    private SystemInspector inspector;

    UndoAction(SystemInspector inspector) {
        this.inspector = inspector;
    }

    public final void actionPerformed(ActionEvent ae) {
        // A CannotUndoException from the document is ignored, so the action then leaves the
        // document unchanged and shows no message.
        try {
            this.inspector.getDocument().undo();
        }
        catch (CannotUndoException e) {
        }
    }
}
