/*
 * Forwards the menu event to the editor's tighterGrid; it reads nothing from the event and keeps
 * only the editor reference.
 */
package com.talvitec.gui.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Makes the grid tighter. */
final class TighterAction extends AbstractAction {

	private PTEditorTrimmer editor;

	TighterAction(PTEditorTrimmer editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent event) {
		editor.tighterGrid();
	}
}
