package com.talvitec.gui.editor;

import com.talvitec.model.core2.Document;

import java.util.Observable;
import java.util.Observer;

/** Tells the editor that the current document was replaced. */
final class DocumentObserver implements Observer {

	private PTEditorTrimmer editor;

	DocumentObserver(PTEditorTrimmer editor) {
		this.editor = editor;
	}

	public void update(Observable holder, Object document) {
		editor.documentChanged((Document) document);
	}
}
