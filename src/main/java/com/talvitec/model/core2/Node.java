package com.talvitec.model.core2;

/**
 * An element in an ordered list of its parent, and the parent of such a list.
 */
public class Node extends Element {
	private final String kind;
	Node first, last, next, previous;

	/** kind names the prototype of this element: "#template", "#location", "#edge", "#nail". */
	Node(String kind) {
		this.kind = kind;
	}

	public Node getFirst() {
		return first;
	}

	public Node getLast() {
		return last;
	}

	public Node getNext() {
		return next;
	}

	public Node getPrevious() {
		return previous;
	}

	/** The prototype of this kind in the document's prototype document. */
	@Override
	public Element getPrototype() {
		Document doc = getDocument();
		PrototypeDocument prototype = doc == null ? null : doc.getPrototype();
		return prototype == null ? null : prototype.getKindPrototype(kind);
	}

	/** Inserts child after the given node, or first when after is null; direct, without undo. */
	public void insert(Node child, Node after) {
		child.parent = this;
		child.previous = after;
		child.next = after == null ? first : after.next;
		if (child.next != null)
			child.next.previous = child;
		else
			last = child;
		if (after != null)
			after.next = child;
		else
			first = child;
		for (EventListener l : listenersUp())
			l.elementInserted(this, child);
	}

	/** Takes this node out of its parent's list; direct, without undo. */
	public void remove() {
		Node p = (Node)parent;
		if (previous != null)
			previous.next = next;
		else
			p.first = next;
		if (next != null)
			next.previous = previous;
		else
			p.last = previous;
		parent = null;
		next = previous = null;
		for (EventListener l : p.listenersUp())
			l.elementRemoved(p, this);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		Node copy = (Node)super.clone();
		copy.first = copy.last = copy.next = copy.previous = null;
		for (Node n = first; n != null; n = n.next)
			copy.insert((Node)n.clone(), copy.last);
		return copy;
	}
}
