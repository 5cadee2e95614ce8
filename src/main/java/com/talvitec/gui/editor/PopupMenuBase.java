/*
 * Popup menu base whose items are built from an XML resource by the layout engine. After loading,
 * it marks the element's current colour in the colour submenu and sets each property check item
 * from the element's flags. Edit and delete actions are supplied by the caller. Colour and
 * property items are handled by the three action fields.
 */
package com.talvitec.gui.editor;

import com.talvitec.gui.TaggedSwingEngine;
import com.talvitec.model.core2.Element;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * Superclass for popup menus.
 */
public class PopupMenuBase extends JPopupMenu {

	protected Element element;

	public JMenuItem editItem, deleteItem;
	public JMenu colorMenu;
	public Action editAction, deleteAction;

	public AbstractAction setColorAction = new ColorAction(this);
	public AbstractAction setDefaultColorAction = new DefaultColorAction(this);
	public AbstractAction setPropertyAction = new PropertyAction(this);

	public PopupMenuBase(String file, Element element, Action editAction, Action deleteAction) {
		this.element = element;
		this.editAction = editAction;
		this.deleteAction = deleteAction;

		TaggedSwingEngine engine = new TaggedSwingEngine(this);
		try {
			// The engine assigns editItem, deleteItem and colorMenu from the XML. colorMenu stays
			// null if the file defines none.
			engine.insert(file, this);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		// Select the current color
		if (colorMenu != null) {
			Color elementColor = element.getColor();
			Color defaultColor = element.getPrototype().getColor();

			try {
				// Set the default color
				colorMenu.getItem(0).setForeground(defaultColor);

				// Select the current color
				Component[] components = colorMenu.getMenuComponents();
				for (int i = 0; i < components.length; i++) {
				    JMenuItem component = (JMenuItem)components[i];
				    // Only radio items using setColorAction carry a colour in their action
				    // command. The command is parsed with Color.decode, and an item is selected
				    // when it equals the element's colour.
				    if (component.getAction() == setColorAction) {
				        JRadioButtonMenuItem item = (JRadioButtonMenuItem)component;
				        Color color = Color.decode(item.getActionCommand());
				        if (color.equals(elementColor))
				            item.setSelected(true);
				    }
				}
			} catch (Exception e) {
				// A bad cast or an undecodable colour string stops construction with an unchecked
				// exception.
				throw new RuntimeException(e);
			}
		}

		// Initialise properties
		Component[] components = getComponents();
		for (int i = 0; i < components.length; i++) {
			Component component = components[i];
			if (component instanceof JCheckBoxMenuItem) {
				JCheckBoxMenuItem item = (JCheckBoxMenuItem)component;
				if (item.getAction() == setPropertyAction) {
					// For an action command of the form key,rest only the part before the first
					// comma is the flag name.
					String key = item.getActionCommand().split(",")[0];
					item.setState(element.hasFlag(key));
				}
			}
		}
	}
}
