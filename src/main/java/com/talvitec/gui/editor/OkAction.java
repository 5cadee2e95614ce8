package com.talvitec.gui.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Applies the edits of a dialog and closes it. */
final class OkAction extends AbstractAction {

	private EditorBase editor;

	OkAction(EditorBase editor, String name) {
		super(name);
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent event) {
		editor.applyEdits();
		editor.disposeEditor();
	}
}
