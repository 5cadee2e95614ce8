/*
 * Each visit method falls back to visitChildren, so a subclass can override only the element kinds
 * it handles and still reach the whole tree, as ConvertSyntaxVisitor does for properties.
 */
package com.talvitec.model.core2;

/**
 * A Visitor that by default visits the properties and then the children of every element.
 */
public abstract class AbstractVisitor implements Visitor {
	public void visitDocument(Document document) throws Exception {
		visitChildren(document);
	}

	public void visitTemplate(Template template) throws Exception {
		visitChildren(template);
	}

	public void visitLocation(Location location) throws Exception {
		visitChildren(location);
	}

	public void visitEdge(Edge edge) throws Exception {
		visitChildren(edge);
	}

	public void visitNail(Nail nail) throws Exception {
		visitChildren(nail);
	}

	public void visitProperty(Property property) throws Exception {
		visitChildren(property);
	}

	protected void visitChildren(Element element) throws Exception {
		// The loop runs over an array copy, not the live properties map, so a visit that changes
		// the properties does not alter what is iterated.
		for (Property p : element.properties.values().toArray(new Property[0]))
			p.accept(this);
		// Only Node elements have a child chain, walked from getFirst along getNext after their
		// properties.
		if (element instanceof Node)
			for (Node n = ((Node)element).getFirst(); n != null; n = n.getNext())
				n.accept(this);
	}
}
