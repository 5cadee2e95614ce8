package com.talvitec.gui.editor;

import com.talvitec.model.core2.Element;

import java.util.Observable;
import java.util.Observer;

/** Tells the editor that another tree element was selected. */
final class SelectionObserver implements Observer {

	private PTEditorTrimmer editor;

	SelectionObserver(PTEditorTrimmer editor) {
		this.editor = editor;
	}

	public void update(Observable holder, Object element) {
		editor.selectionChanged((Element) element);
	}
}
