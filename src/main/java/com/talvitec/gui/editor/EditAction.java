/*
 * Builds an ElementEditor for the element given at construction and shows it centred on the
 * editor. The dialog is owned by the enclosing window when that window is a JFrame, and has no
 * owner otherwise.
 */
package com.talvitec.gui.editor;

import com.talvitec.model.core2.Element;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** Opens the label dialog of a location or an edge. */
final class EditAction extends AbstractAction {

	private EditorPanel editor;
	private Element element;

	EditAction(EditorPanel editor, Element element) {
		this.editor = editor;
		this.element = element;
	}

	public void actionPerformed(ActionEvent event) {
		Window window = SwingUtilities.getWindowAncestor(editor);
		ElementEditor dialog = new ElementEditor(window instanceof JFrame ? (JFrame) window : null, element);
		dialog.setLocationRelativeTo(editor);
		dialog.setVisible(true);
	}
}
