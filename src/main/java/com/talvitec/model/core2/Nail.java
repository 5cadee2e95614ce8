package com.talvitec.model.core2;

/**
 * A bend point (x, y) of an edge.
 */
public class Nail extends Node {
	Nail() {
		super("#nail");
	}

	@Override
	public void accept(Visitor visitor) throws Exception {
		visitor.visitNail(this);
	}
}
