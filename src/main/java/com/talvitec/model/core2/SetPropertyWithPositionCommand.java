/*
 * Sets a value through SetPropertyCommand and then its "x" and "y" sub-properties; undo reverses
 * this, position first and value last.
 */
package com.talvitec.model.core2;

/**
 * Sets a property of an element together with its position, the sub-properties "x" and "y".
 */
public class SetPropertyWithPositionCommand extends SetPropertyCommand {
	private final int x, y;
	private Object oldX, oldY;

	public SetPropertyWithPositionCommand(Element element, String name, Object value, int x, int y) {
		super(element, name, value);
		this.x = x;
		this.y = y;
	}

	@Override
	public void execute() {
		super.execute();
		// super.execute has created the property if it was missing, so p is not null here.
		Property p = element.getLocalProperty(name);
		// Null when the coordinate is not held locally, so undo clears it back to the inherited
		// value.
		oldX = p.isPropertyLocal("x") ? p.getPropertyValue("x") : null;
		oldY = p.isPropertyLocal("y") ? p.getPropertyValue("y") : null;
		p.setProperty("x", x);
		p.setProperty("y", y);
	}

	@Override
	public void undo() {
		Property p = element.getLocalProperty(name);
		p.setProperty("x", oldX);
		p.setProperty("y", oldY);
		super.undo();
	}
}
