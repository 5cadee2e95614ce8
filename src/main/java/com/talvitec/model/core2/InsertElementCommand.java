package com.talvitec.model.core2;

/**
 * Inserts a node into a parent after a given node (first when null). A tool may create it, move
 * the node while dragging, and commit it to the document at the end.
 */
public class InsertElementCommand implements Command {
	private final Node parent, after, element;

	public InsertElementCommand(Node parent, Node after, Node element) {
		this.parent = parent;
		this.after = after;
		this.element = element;
	}

	/** Moves the node before it is committed; no undo. */
	public void move(int x, int y) {
		element.setProperty("x", x);
		element.setProperty("y", y);
	}

	/** Runs this command through the parent's document. */
	public void commit() {
		parent.getDocument().execute(this);
	}

	public void execute() {
		parent.insert(element, after);
	}

	public void undo() {
		element.remove();
	}
}
