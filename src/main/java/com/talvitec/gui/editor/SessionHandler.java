package com.talvitec.gui.editor;

import com.talvitec.model.core2.Element;

/** The selection of an EditorPanel: the element that Delete and the popup act on, highlighted on the canvas. */
final class SessionHandler {

	private EditorPanel editor;
	private Element selected;

	SessionHandler(EditorPanel editor) {
		this.editor = editor;
	}

	/** Selects the element of a canvas handle; -1 selects nothing. */
	void select(int handle) {
		selected = editor.drawingArea.itemAt(handle);
		editor.drawingArea.select(handle);
	}

	void reset() {
		select(-1);
	}

	Element getSelected() {
		return selected;
	}
}
