package com.talvitec.gui.editor;

import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.SetPropertyCommand;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Toggles the flag that the menu item's command names first; setting it clears the flags named
 * after it (command "urgent,committed"). A template has one initial location, so setting "init"
 * clears it on the others.
 */
final class PropertyAction extends AbstractAction {

	private PopupMenuBase menu;

	PropertyAction(PopupMenuBase menu) {
		this.menu = menu;
	}

	public void actionPerformed(ActionEvent event) {
		Element element = menu.element;
		String[] flags = event.getActionCommand().split(",");
		boolean set = !element.hasFlag(flags[0]);
		List<Command> commands = new ArrayList<Command>();
		commands.add(new SetPropertyCommand(element, flags[0], set ? Boolean.TRUE : null));
		for (int i = 1; set && i < flags.length; i++)
			commands.add(new SetPropertyCommand(element, flags[i], null));
		if (set && flags[0].equals("init"))
			for (Node node = ((Node) element.getParent()).getFirst(); node != null; node = node.getNext())
				if (node != element && node.hasFlag("init"))
					commands.add(new SetPropertyCommand(node, "init", null));
		element.getDocument().execute(commands.toArray(new Command[commands.size()]));
	}
}
