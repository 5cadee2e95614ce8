package com.talvitec.model.core2;

/**
 * A location of a template: name, invariant, comments, init, urgent, committed, color, x, y.
 */
public class Location extends Node {
	Location() {
		super("#location");
	}

	@Override
	public void accept(Visitor visitor) throws Exception {
		visitor.visitLocation(this);
	}
}
