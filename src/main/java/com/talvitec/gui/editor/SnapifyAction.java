package com.talvitec.gui.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Moves every location, nail and label of the template onto the grid. */
final class SnapifyAction extends AbstractAction {

	private PTEditorTrimmer editor;

	SnapifyAction(PTEditorTrimmer editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent event) {
		editor.snapToGrid();
	}
}
