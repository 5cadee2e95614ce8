package com.talvitec.model.core2;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Base of every part of a document: holds named properties, reads missing ones from its prototype.
 */
public class Element implements Cloneable {
	Element parent;
	LinkedHashMap<String, Property> properties = new LinkedHashMap<>();
	List<EventListener> listeners = new ArrayList<>();

	public Element getParent() {
		return parent;
	}

	/** The document above this element, or null when it is in none. */
	public Document getDocument() {
		Element e = this;
		while (e != null && !(e instanceof Document))
			e = e.parent;
		return (Document)e;
	}

	/** The element that supplies the properties this one does not hold; null when none. */
	public Element getPrototype() {
		return null;
	}

	/** The property held here, even when its value is null. */
	public Property getLocalProperty(String name) {
		return properties.get(name);
	}

	/** True when the property is held here with a value; a null value counts as absent. */
	public boolean isPropertyLocal(String name) {
		Property p = properties.get(name);
		return p != null && p.value != null;
	}

	/** The local property when it has a value, else the prototype's. */
	public Property getProperty(String name) {
		if (isPropertyLocal(name))
			return properties.get(name);
		Element prototype = getPrototype();
		return prototype == null ? null : prototype.getProperty(name);
	}

	public Object getPropertyValue(String name) {
		Property p = getProperty(name);
		return p == null ? null : p.getValue();
	}

	/** Sets a property directly, without undo; listeners are told. */
	public Property setProperty(String name, Object value) {
		Property p = properties.get(name);
		if (p == null) {
			p = new Property(this, name);
			properties.put(name, p);
		}
		p.setValue(value);
		return p;
	}

	/** The "color" property ("#rrggbb"), or null. */
	public Color getColor() {
		Object color = getPropertyValue("color");
		return color == null ? null : Color.decode((String)color);
	}

	/** True when the property (e.g. "urgent", "committed", "init") is Boolean.TRUE. */
	public boolean hasFlag(String name) {
		return Boolean.TRUE.equals(getPropertyValue(name));
	}

	public int getX() {
		Object x = getPropertyValue("x");
		return x == null ? 0 : ((Number)x).intValue();
	}

	public int getY() {
		Object y = getPropertyValue("y");
		return y == null ? 0 : ((Number)y).intValue();
	}

	/** Listeners hear of changes to this element, to its properties and to everything below it. */
	public void addListener(EventListener listener) {
		listeners.add(listener);
	}

	public void removeListener(EventListener listener) {
		listeners.remove(listener);
	}

	/** Plain elements (the prototypes of a kind) are not visited. */
	public void accept(Visitor visitor) throws Exception {
	}

	/** As accept, for visitors that throw no checked exception. */
	public final void acceptSafe(Visitor visitor) {
		try {
			accept(visitor);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A deep copy without parent and listeners. */
	@Override
	public Object clone() throws CloneNotSupportedException {
		Element copy = (Element)super.clone();
		copy.parent = null;
		copy.listeners = new ArrayList<>();
		copy.properties = new LinkedHashMap<>();
		for (Property p : properties.values()) {
			Property q = (Property)p.clone();
			q.parent = copy;
			copy.properties.put(q.getName(), q);
		}
		return copy;
	}

	EventListener[] listenersUp() {
		List<EventListener> all = new ArrayList<>();
		for (Element e = this; e != null; e = e.parent)
			all.addAll(e.listeners);
		return all.toArray(new EventListener[all.size()]);
	}
}
