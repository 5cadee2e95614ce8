package com.talvitec.model.core2;

/**
 * Hears of changes to an element and everything below it; a property's listeners also hear of
 * changes to the same property of every element that uses it as prototype.
 */
public interface EventListener {
	/** Property p (named component) changed its value from chg to to. */
	void propertyChanged(Property p, String component, Object chg, Object to);

	void elementInserted(Node parent, Node element);

	void elementRemoved(Node parent, Node element);
}
