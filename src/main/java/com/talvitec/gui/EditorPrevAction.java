package com.talvitec.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  Proceeds to the previous state.
 *
 */
final class EditorPrevAction extends AbstractAction {
    /**
     *  The proper SystemInspector running this action.
     */
    private SystemInspector inspector;

    /**
     *  Constructs and initializes a new action.
     *
     *  @param  inspector   The inspector runs this action.
     */
    EditorPrevAction(SystemInspector inspector) {
        this.inspector = inspector;
    }

    /**
     *  Performs the action.
     */
    public final void actionPerformed(ActionEvent e) {
        // Delegates to the editor, which removes the selected template.
        this.inspector.editor.removeTemplate();
    }
}
