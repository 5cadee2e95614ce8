/*
 * Creates the cut, copy, paste and delete actions and starts them all disabled. It registers a
 * listener with the current keyboard focus manager that enables them by focus and records the
 * target in focusedComponent. Each action is handed this object, so the actions and the listener
 * share its fields.
 */
package com.talvitec.gui;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.Action;

public final class ClipboardActions {
    KeyboardFocusManager focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
    /**
     * Null until focus reaches a component the listener accepts.
     */
    Component focusedComponent = null;

    final Action cutAction = new CutAction(this);
    final Action copyAction = new CopyAction(this);
    final Action pasteAction = new PasteAction(this);
    final Action deleteAction = new DeleteAction(this);

    public ClipboardActions() {
        cutAction.setEnabled(false);
        copyAction.setEnabled(false);
        pasteAction.setEnabled(false);
        deleteAction.setEnabled(false);

        focusManager.addPropertyChangeListener("focusOwner", new FocusOwnerListener(this));  //$NON-NLS-1$
    }

    public final Action getCutAction() {
        return cutAction;
    }

    public final Action getCopyAction() {
        return copyAction;
    }

    public final Action getPasteAction() {
        return pasteAction;
    }

    public final Action getDeleteAction() {
        return deleteAction;
    }
}
