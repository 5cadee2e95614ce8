package com.talvitec.gui.editor;

import com.talvitec.model.core2.SetPropertyCommand;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Sets the colour of the popup's element to the one its menu item names ("#rrggbb"). */
final class ColorAction extends AbstractAction {

	private PopupMenuBase menu;

	ColorAction(PopupMenuBase menu) {
		this.menu = menu;
	}

	public void actionPerformed(ActionEvent event) {
		menu.element.getDocument().execute(new SetPropertyCommand(menu.element, "color", event.getActionCommand()));
	}
}
