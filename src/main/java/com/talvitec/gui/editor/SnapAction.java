package com.talvitec.gui.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** Turns snapping to the grid on or off, as its check box is set. */
final class SnapAction extends AbstractAction {

	private PTEditorTrimmer editor;

	SnapAction(PTEditorTrimmer editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent event) {
		editor.setSnapEnabled(((AbstractButton) event.getSource()).isSelected());
	}
}
