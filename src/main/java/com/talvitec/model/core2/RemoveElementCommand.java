/*
 * Removes a node and, for a location, first each sibling edge that starts or ends at it, recording
 * each removed node's parent and predecessor so undo can relink them.
 */
package com.talvitec.model.core2;

import java.util.ArrayList;
import java.util.List;

/**
 * Removes a node; a location takes with it the edges that start or end at it.
 */
public class RemoveElementCommand implements Command {
	private final Node element;
	private final List<Node> removed = new ArrayList<>();
	private final List<Node> parents = new ArrayList<>();
	private final List<Node> afters = new ArrayList<>();

	public RemoveElementCommand(Node element) {
		this.element = element;
	}

	public void execute() {
		removed.clear();
		parents.clear();
		afters.clear();
		if (element instanceof Location)
			for (Node n = element.getParent() == null ? null : ((Node)element.getParent()).getFirst(); n != null; n = n.getNext())
				if (n instanceof Edge && (((Edge)n).getSource() == element || ((Edge)n).getTarget() == element))
					removed.add(n);
		removed.add(element);
		for (Node n : removed) {
			parents.add((Node)n.getParent());
			afters.add(n.getPrevious());
			n.remove();
		}
	}

	public void undo() {
		// Reinserting in reverse order rebuilds the list states backwards, so each recorded
		// predecessor is back in place before its follower is reinserted.
		for (int i = removed.size() - 1; i >= 0; i--)
			parents.get(i).insert(removed.get(i), afters.get(i));
	}
}
