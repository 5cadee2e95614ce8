/*
 * Popup menu built from GenericPopupMenu.xml whose edit and delete labels come from the
 * SystemInspector bundle, looked up with keys that join a fixed prefix to the given name.
 */
package com.talvitec.gui.editor;

import com.talvitec.model.core2.Element;

import java.util.ResourceBundle;

import javax.swing.Action;

public class GenericPopupMenu extends PopupMenuBase {

	private static ResourceBundle locale = ResourceBundle.getBundle("locale.SystemInspector");

	public GenericPopupMenu(Element element, String name, Action editAction, Action deleteAction) {
		super("xml/GenericPopupMenu.xml", element, editAction, deleteAction);

		editItem.setText(locale.getString("si_mb_edit: " + name));
		deleteItem.setText(locale.getString("si_mb_edit_delete: " + name));
	}
}
