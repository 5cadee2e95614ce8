/*
 * Subclasses override only the callbacks they need, because each method here has an empty body.
 */
package com.talvitec.model.core2;

/**
 * An EventListener that ignores every event.
 */
public abstract class AbstractEventListener implements EventListener {
	public void propertyChanged(Property p, String component, Object chg, Object to) {
	}

	public void elementInserted(Node parent, Node element) {
	}

	public void elementRemoved(Node parent, Node element) {
	}
}
