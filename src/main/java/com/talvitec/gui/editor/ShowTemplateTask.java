package com.talvitec.gui.editor;

import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Template;

/** Shows a selected template on the canvas once the editor's layout is done. */
final class ShowTemplateTask implements Runnable {

	private PTEditorTrimmer editor;
	private Element template;

	ShowTemplateTask(PTEditorTrimmer editor, Element template) {
		this.editor = editor;
		this.template = template;
	}

	public void run() {
		// A later selection may have replaced the template meanwhile.
		if (editor.selectedElement.getValue() == template)
			editor.control.setTemplate((Template) template);
	}
}
