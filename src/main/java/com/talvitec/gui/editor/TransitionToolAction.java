/*
 * Sets the editor's tool to the one named select-transition-tool, passing true to setTool,
 * whenever the action fires.
 */
package com.talvitec.gui.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Makes the edge tool the editor's tool. */
final class TransitionToolAction extends AbstractAction {

	private PTEditorTrimmer editor;

	TransitionToolAction(PTEditorTrimmer editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent event) {
		editor.setTool("select-transition-tool", true);
	}
}
