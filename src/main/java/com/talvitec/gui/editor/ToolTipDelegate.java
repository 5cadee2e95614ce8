/*
 * LoadFromEditorAction built with the given layouts. Its tooltip text is always taken from the
 * owning EditorPanel for the mouse event.
 */
package com.talvitec.gui.editor;

import java.awt.event.MouseEvent;

import unnamed.Layout;
import unnamed.LoadFromEditorAction;

final class ToolTipDelegate extends LoadFromEditorAction {

	private EditorPanel editor;

	ToolTipDelegate(EditorPanel editor, Layout[] items) {
		super(items);
		this.editor = editor;
	}

	@Override
	public final String getToolTipText(MouseEvent event) {
		return editor.getToolTipText(event);
	}
}
