/*
 * Passes the name "select-nail-tool" and true to the editor's setTool; the event itself is not
 * read.
 */
package com.talvitec.gui.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Makes the nail tool the editor's tool. */
final class NailToolAction extends AbstractAction {

	private PTEditorTrimmer editor;

	NailToolAction(PTEditorTrimmer editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent event) {
		editor.setTool("select-nail-tool", true);
	}
}
