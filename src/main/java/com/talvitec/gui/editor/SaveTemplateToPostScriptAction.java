/*
 * Forwards the menu event to the editor's exportPostScript, which does all the work; the event
 * itself is not read.
 */
package com.talvitec.gui.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Exports the selected template. */
final class SaveTemplateToPostScriptAction extends AbstractAction {

	private PTEditorTrimmer editor;

	SaveTemplateToPostScriptAction(PTEditorTrimmer editor) {
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent event) {
		editor.exportPostScript();
	}
}
