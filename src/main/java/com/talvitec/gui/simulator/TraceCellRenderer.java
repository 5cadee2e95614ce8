/*
 * Renders trace rows as text and supplies the text helpers that the choice list and the chart use.
 * A state lists each process with its location name. A transition lists each edge with its source,
 * target and non-blank labels, is indented four spaces, and is drawn blue unless selected.
 */
package com.talvitec.gui.simulator;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.system.SystemEdge;
import com.talvitec.model.system.SystemLocation;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.Transition;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/** Shows a trace row: a state as its locations, a transition as its edges. */
final class TraceCellRenderer extends DefaultListCellRenderer
{
	/**
	 * The edge properties appended after the endpoints, in this order, each passed through the
	 * process's translator.
	 */
	private static final String[] LABELS = { "select", "guard", "synchronisation", "assignment" };

	TraceCellRenderer(Simulator simulator)
	{
		// The simulator sizes the rows by this renderer before anything is shown.
		setText(" ");
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus)
	{
		boolean transition = value instanceof Transition;
		// Any row that is not a Transition is cast to SystemState.
		super.getListCellRendererComponent(list, transition ? "    " + transitionText((Transition) value) : stateText((SystemState) value),
				index, selected, focus);
		if (transition && !selected)
			setForeground(new Color(49, 101, 255));
		return this;
	}

	static String stateText(SystemState state)
	{
		StringBuilder b = new StringBuilder("(");
		// Entries are separated by ", " once past the opening "(", which gives text such as
		// (P.idle, Q.busy).
		for (SystemLocation l : state.getLocationVector())
			b.append(b.length() > 1 ? ", " : "").append(l.getProcess().getName()).append('.').append(name(l.getLocation()));
		return b.append(')').toString();
	}

	static String transitionText(Transition transition)
	{
		StringBuilder b = new StringBuilder();
		for (SystemEdge edge : transition.getEdges())
		{
			Edge e = edge.getEdge();
			// Edges are joined by a comma and two spaces, giving text such as "P: a -> b  x > 1,
			// Q: c -> d".
			b.append(b.length() > 0 ? ",  " : "").append(edge.getProcess().getName()).append(": ")
					.append(name(e.getSource())).append(" -> ").append(name(e.getTarget()));
			for (String label : LABELS)
			{
				Object text = e.getPropertyValue(label);
				// Missing or blank labels are skipped, and the rest are trimmed before
				// translation.
				if (text != null && !text.toString().isBlank())
					b.append("  ").append(edge.getProcess().getTranslator().translate(text.toString().trim()));
			}
		}
		// A transition with no edges shows "-".
		return b.length() == 0 ? "-" : b.toString();
	}

	static String name(Element location)
	{
		Object name = location.getPropertyValue("name");
		// A missing or blank name shows as "-"; otherwise the name is trimmed.
		return name == null || name.toString().isBlank() ? "-" : name.toString().trim();
	}
}
