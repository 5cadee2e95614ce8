package com.talvitec.model.core2;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * An automaton: locations and edges, with properties name, parameter and declaration.
 */
public class Template extends Node {
	public Template() {
		super("#template");
	}

	/** A new location, not yet inserted. */
	public Location createLocation() {
		return new Location();
	}

	/** A new edge, not yet inserted. */
	public Edge createEdge() {
		return new Edge();
	}

	/** Adopts this element into doc, whose prototypes it then reads until it is inserted. */
	public void importInto(Document doc) {
		parent = doc;
	}

	/** A deep copy whose edges point at the copied locations. */
	@Override
	public Object clone() throws CloneNotSupportedException {
		Template copy = (Template)super.clone();
		Map<Object, Object> locations = new IdentityHashMap<>();
		for (Node n = first, m = copy.first; n != null; n = n.next, m = m.next)
			locations.put(n, m);
		for (Node m = copy.first; m != null; m = m.next)
			for (String end : new String[] { "source", "target" })
				if (m instanceof Edge && m.isPropertyLocal(end))
					m.getLocalProperty(end).value = locations.get(m.getLocalProperty(end).value);
		return copy;
	}

	@Override
	public void accept(Visitor visitor) throws Exception {
		visitor.visitTemplate(this);
	}
}
