/*
 * Cuts the selection of the component that ClipboardActions records as focused to the clipboard,
 * handling both Swing text components and jEdit text areas.
 */
package com.talvitec.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

import org.syntax.jedit.JEditTextArea;

/**
 *  Cuts the current selection to the clipboard.
 *
 */
final class CutAction extends AbstractAction {
    private ClipboardActions target;

    CutAction(ClipboardActions target) {
        this.target = target;
    }

    public final void actionPerformed(ActionEvent ae) {
        // The field is read anew on each call, and a null or any other component type matches
        // neither branch, so nothing is cut.
        if (this.target.focusedComponent instanceof JTextComponent) {
            ((JTextComponent) this.target.focusedComponent).cut();
        } else if (this.target.focusedComponent instanceof JEditTextArea) {
            ((JEditTextArea) this.target.focusedComponent).cut();
        }
    }
}
