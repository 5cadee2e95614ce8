package com.talvitec.gui.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shows or hides the grid, as its check box is set; without one it toggles. */
final class GridOnAction extends AbstractAction {

	private PTEditorTrimmer editor;

	GridOnAction(PTEditorTrimmer editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent event) {
		boolean on = event.getSource() instanceof javax.swing.AbstractButton ? ((javax.swing.AbstractButton) event.getSource()).isSelected()
				: !editor.control.drawingArea.isGridVisible();
		editor.setControlVisible(on);
	}
}
