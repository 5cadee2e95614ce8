/*
 * Passes the press to EditorBase.disposeEditor, the same call CloseListener makes when the dialog
 * is closed from its frame.
 */
package com.talvitec.gui.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Closes a dialog without applying its edits. */
final class CancelAction extends AbstractAction {

	private EditorBase editor;

	CancelAction(EditorBase editor, String name) {
		super(name);
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent event) {
		editor.disposeEditor();
	}
}
