/*
 * Runnable queued when the document changes. It selects the document's first node as a template
 * and moves the split divider fully down.
 */
package com.talvitec.gui.editor;

import com.talvitec.model.core2.Template;

final class SelectFirstTemplateTask implements Runnable {

	private PTEditorTrimmer trimmer;

	SelectFirstTemplateTask(PTEditorTrimmer trimmer) {
		this.trimmer = trimmer;
	}

	public final void run() {
		Template template = (Template)trimmer.getDocument().getFirst();
		trimmer.selectedElement.setValue(template);

		// Restore divider
		trimmer.mainSplit.setDividerLocation(1.0);
	}
}
