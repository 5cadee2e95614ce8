package com.talvitec.gui.editor;

import java.awt.event.MouseEvent;

import unnamed.ToolBarBase;
import unnamed.ToolItem;

final class ToolTipDelegate extends ToolBarBase {

	private EditorPanel editor;

	ToolTipDelegate(EditorPanel editor, ToolItem[] items) {
		super(items);
		this.editor = editor;
	}

	@Override
	public final String getToolTipText(MouseEvent event) {
		// Tooltips are taken from the editor panel at the pointer position.
		return editor.getToolTipText(event);
	}
}
