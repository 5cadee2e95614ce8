package com.talvitec.model.core2;

/**
 * Sets a property of an element; undo restores the value it held locally (null when none).
 */
public class SetPropertyCommand implements Command {
	final Element element;
	final String name;
	final Object value;
	Object old;

	public SetPropertyCommand(Element element, String name, Object value) {
		this.element = element;
		this.name = name;
		this.value = value;
	}

	public void execute() {
		Property p = element.getLocalProperty(name);
		old = p == null ? null : p.getValue();
		element.setProperty(name, value);
	}

	public void undo() {
		element.setProperty(name, old);
	}
}
