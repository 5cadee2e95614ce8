/*
 * Delegates each invocation to PTEditorTrimmer.coarserGrid; the action keeps no state besides that
 * editor reference.
 */
package com.talvitec.gui.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Makes the grid coarser. */
final class CoarserAction extends AbstractAction {

	private PTEditorTrimmer editor;

	CoarserAction(PTEditorTrimmer editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent event) {
		editor.coarserGrid();
	}
}
