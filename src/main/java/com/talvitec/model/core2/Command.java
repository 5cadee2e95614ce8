package com.talvitec.model.core2;

/**
 * A change to a document that can be undone; run it through Document.execute.
 */
public interface Command {
	/** Makes the change; called again to redo it. */
	void execute();

	void undo();
}
