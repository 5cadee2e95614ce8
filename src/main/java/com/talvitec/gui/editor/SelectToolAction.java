/*
 * Passes "select-select-tool", the same string SelectTool.getToolName returns, and true to the
 * editor's setTool.
 */
package com.talvitec.gui.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Makes the select tool the editor's tool. */
final class SelectToolAction extends AbstractAction {

	private PTEditorTrimmer editor;

	SelectToolAction(PTEditorTrimmer editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent event) {
		editor.setTool("select-select-tool", true);
	}
}
