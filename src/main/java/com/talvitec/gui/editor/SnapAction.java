package com.talvitec.gui.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Turns snapping to the grid on or off, as its check box is set; without one it toggles. */
final class SnapAction extends AbstractAction {

	private PTEditorTrimmer editor;

	SnapAction(PTEditorTrimmer editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent event) {
		boolean on = event.getSource() instanceof javax.swing.AbstractButton ? ((javax.swing.AbstractButton) event.getSource()).isSelected()
				: !editor.control.isSnapEnabled();
		editor.setControlEnabled(on);
	}
}
