package com.talvitec.gui.editor;

import com.talvitec.model.core2.SetPropertyCommand;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Gives the popup's element the colour of its kind again. */
final class DefaultColorAction extends AbstractAction {

	private PopupMenuBase menu;

	DefaultColorAction(PopupMenuBase menu) {
		this.menu = menu;
	}

	public void actionPerformed(ActionEvent event) {
		menu.element.getDocument().execute(new SetPropertyCommand(menu.element, "color", null));
	}
}
