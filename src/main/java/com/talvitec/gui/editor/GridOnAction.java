package com.talvitec.gui.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** Shows or hides the grid, as its check box is set. */
final class GridOnAction extends AbstractAction {

	private PTEditorTrimmer editor;

	GridOnAction(PTEditorTrimmer editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent event) {
		editor.setGridVisible(((AbstractButton) event.getSource()).isSelected());
	}
}
