/*
 * Keeps the four clipboard actions in step with keyboard focus. On each focusOwner change it reads
 * the owner from the shared focus manager and stores it in focusedComponent. Text components and
 * JEditTextArea enable all four actions, an EditorPanel enables only delete, and other components
 * clear the target and disable all four.
 */
package com.talvitec.gui;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JRootPane;
import javax.swing.text.JTextComponent;

import org.syntax.jedit.JEditTextArea;

import com.talvitec.gui.editor.EditorPanel;

final class FocusOwnerListener implements PropertyChangeListener {
    private ClipboardActions actions;

    FocusOwnerListener(ClipboardActions actions) {
        this.actions = actions;
    }

    public final void propertyChange(PropertyChangeEvent ev) {
        // The owner is read from the focus manager, not taken from the event's values.
        Component focus = actions.focusManager.getFocusOwner();
        if (focus instanceof JTextComponent) {
            actions.focusedComponent = focus;
            actions.cutAction.setEnabled(true);
            actions.copyAction.setEnabled(true);
            actions.pasteAction.setEnabled(true);
            actions.deleteAction.setEnabled(true);
        } else if (focus instanceof JEditTextArea) {
            actions.focusedComponent = focus;
            actions.cutAction.setEnabled(true);
            actions.copyAction.setEnabled(true);
            actions.pasteAction.setEnabled(true);
            actions.deleteAction.setEnabled(true);
        } else if (focus instanceof EditorPanel) {
            actions.focusedComponent = focus;
            actions.cutAction.setEnabled(false);
            actions.copyAction.setEnabled(false);
            actions.pasteAction.setEnabled(false);
            actions.deleteAction.setEnabled(true);
        } else if (focus != null && !(focus instanceof JRootPane)) {
            actions.focusedComponent = null;
            actions.cutAction.setEnabled(false);
            actions.copyAction.setEnabled(false);
            actions.pasteAction.setEnabled(false);
            actions.deleteAction.setEnabled(false);
        }
    }
}
