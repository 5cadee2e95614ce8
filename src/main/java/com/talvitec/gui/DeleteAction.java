/*
 * Deletes the selection in the component that the ClipboardActions target has recorded as focused,
 * picking the call by that component's type.
 */
package com.talvitec.gui;

import com.talvitec.gui.editor.EditorPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

import org.syntax.jedit.JEditTextArea;

/**
 * Deletes the selection of the focused text field, text area or template editor.
 */
final class DeleteAction extends AbstractAction {
    private ClipboardActions target;

    DeleteAction(ClipboardActions target) {
        this.target = target;
    }

    public final void actionPerformed(ActionEvent ae) {
        // Text components and the jEdit area delete by replacing the selection with an empty
        // string, while the template editor runs its own delete action with the same event; a null
        // or other component matches no branch, so nothing happens.
        if (this.target.focusedComponent instanceof JTextComponent) {
            ((JTextComponent) this.target.focusedComponent).replaceSelection("");
        } else if (this.target.focusedComponent instanceof JEditTextArea) {
            ((JEditTextArea) this.target.focusedComponent).setSelectedText("");
        } else if (this.target.focusedComponent instanceof EditorPanel) {
            ((EditorPanel) this.target.focusedComponent).deleteAction.actionPerformed(ae);
        }
    }
}
