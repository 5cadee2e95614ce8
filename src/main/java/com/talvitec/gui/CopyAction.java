/*
 * Copies the selection of the component that ClipboardActions records as focused to the clipboard,
 * handling both Swing text components and jEdit text areas.
 */
package com.talvitec.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

import org.syntax.jedit.JEditTextArea;

/**
 *  Copies the current selection to the clipboard.
 *
 */
final class CopyAction extends AbstractAction {
    private ClipboardActions target;

    CopyAction(ClipboardActions target) {
        this.target = target;
    }

    public final void actionPerformed(ActionEvent ae) {
        // The field is read anew on each call, and a null or any other component type matches
        // neither branch, so nothing is copied.
        if (this.target.focusedComponent instanceof JTextComponent) {
            ((JTextComponent) this.target.focusedComponent).copy();
        } else if (this.target.focusedComponent instanceof JEditTextArea) {
            ((JEditTextArea) this.target.focusedComponent).copy();
        }
    }
}
