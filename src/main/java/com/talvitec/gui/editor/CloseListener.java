package com.talvitec.gui.editor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing a dialog by its frame cancels it. */
final class CloseListener extends WindowAdapter {

	private EditorBase editor;

	CloseListener(EditorBase editor) {
		this.editor = editor;
	}

	@Override
	public void windowClosing(WindowEvent event) {
		editor.disposeEditor();
	}
}
