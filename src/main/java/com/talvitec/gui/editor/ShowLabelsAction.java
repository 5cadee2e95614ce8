package com.talvitec.gui.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** Shows or hides the label kind its command names (guard, select, sync, assign, invariant), as its check box is set. */
final class ShowLabelsAction extends AbstractAction {

	private PTEditorTrimmer editor;

	ShowLabelsAction(PTEditorTrimmer editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent event) {
		editor.setLabelVisible(event.getActionCommand(), ((AbstractButton) event.getSource()).isSelected());
	}
}
