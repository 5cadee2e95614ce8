package com.talvitec.gui.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shows or hides the label kind its command names (guard, select, sync, assign, invariant), as its check box is set. */
final class ShowLabelsAction extends AbstractAction {

	private PTEditorTrimmer editor;

	ShowLabelsAction(PTEditorTrimmer editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent event) {
		boolean on = !(event.getSource() instanceof javax.swing.AbstractButton) || ((javax.swing.AbstractButton) event.getSource()).isSelected();
		editor.setControlMode(event.getActionCommand(), on);
	}
}
