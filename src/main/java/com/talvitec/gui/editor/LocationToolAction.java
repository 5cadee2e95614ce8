/*
 * Passes "select-location-tool", the string DeleteAction.getToolName returns, and true to the
 * editor's setTool; the event is not read.
 */
package com.talvitec.gui.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Makes the location tool the editor's tool. */
final class LocationToolAction extends AbstractAction {

	private PTEditorTrimmer editor;

	LocationToolAction(PTEditorTrimmer editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent event) {
		editor.setTool("select-location-tool", true);
	}
}
