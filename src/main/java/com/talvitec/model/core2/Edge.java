package com.talvitec.model.core2;

/**
 * An edge between two locations (properties source and target) with labels select, guard,
 * synchronisation, assignment and comments; its children are its nails in order.
 */
public class Edge extends Node {
	Edge() {
		super("#edge");
	}

	public Location getSource() {
		return (Location)getPropertyValue("source");
	}

	public Location getTarget() {
		return (Location)getPropertyValue("target");
	}

	/** A new nail, not yet inserted. */
	public Nail createNail() {
		return new Nail();
	}

	@Override
	public void accept(Visitor visitor) throws Exception {
		visitor.visitEdge(this);
	}
}
