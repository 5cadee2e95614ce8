package com.talvitec.model.core2;

/**
 * A named value of an element; may hold sub-properties such as "x" and "y" or "#tree.caption".
 */
public class Property extends Element {
	private final String name;
	Object value;

	Property(Element parent, String name) {
		this.parent = parent;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	/** The property of the same name held by the prototype of the owner. */
	@Override
	public Element getPrototype() {
		Element owner = parent == null ? null : parent.getPrototype();
		return owner == null ? null : owner.getLocalProperty(name);
	}

	void setValue(Object to) {
		Object from = value;
		value = to;
		for (EventListener l : listenersUp())
			l.propertyChanged(this, name, from, to);
		for (Property p = (Property)getPrototype(); p != null; p = (Property)p.getPrototype())
			for (EventListener l : p.listeners.toArray(new EventListener[0]))
				l.propertyChanged(this, name, from, to);
	}

	@Override
	public void accept(Visitor visitor) throws Exception {
		visitor.visitProperty(this);
	}
}
