/*
 * Pastes the clipboard into the component that ClipboardActions records as focused, handling both
 * Swing text components and jEdit text areas.
 */
package com.talvitec.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

import org.syntax.jedit.JEditTextArea;

/**
 *  Pastes the content of the clipboard into the focused component.
 *
 */
final class PasteAction extends AbstractAction {
    private ClipboardActions target;

    PasteAction(ClipboardActions target) {
        this.target = target;
    }

    public final void actionPerformed(ActionEvent ae) {
        // The field is read anew on each call, and a null or any other component type matches
        // neither branch, so nothing is pasted.
        if (this.target.focusedComponent instanceof JTextComponent) {
            ((JTextComponent) this.target.focusedComponent).paste();
        } else if (this.target.focusedComponent instanceof JEditTextArea) {
            ((JEditTextArea) this.target.focusedComponent).paste();
        }
    }
}
