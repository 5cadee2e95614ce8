/*
 * Acts on the editor's current selection. A Node is removed with a RemoveElementCommand. Anything
 * else is taken as a label Property and emptied by setting that property's name to null on its
 * parent. Both changes run as undoable steps on the template's document.
 */
package com.talvitec.gui.editor;

import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.RemoveElementCommand;
import com.talvitec.model.core2.SetPropertyCommand;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Deletes the selected element: a location with its edges, an edge, a nail, or a label's text. */
final class DeleteKeyAction extends AbstractAction {

	private EditorPanel editor;

	DeleteKeyAction(EditorPanel editor, String name) {
		super(name);
		this.editor = editor;
	}

	public void actionPerformed(ActionEvent event) {
		Element element = editor.sessionHandler.getSelected();
		// An element with no document, or an editor without a template, gets no command.
		if (element == null || element.getDocument() == null || editor.getTemplate() == null)
			return;
		// The selection is cleared before the element is removed or emptied.
		editor.sessionHandler.reset();
		if (element instanceof Node)
			editor.getTemplate().getDocument().execute(new RemoveElementCommand((Node) element));
		else
			editor.getTemplate().getDocument().execute(new SetPropertyCommand(element.getParent(), ((Property) element).getName(), null));
	}
}
