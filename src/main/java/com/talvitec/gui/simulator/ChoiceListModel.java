/*
 * Wraps a vector of enabled transitions as a Swing list model, so the choice list can show them
 * and the simulator can fetch or find one by position.
 */
package com.talvitec.gui.simulator;

import com.talvitec.model.system.Transition;

import java.util.Vector;

import javax.swing.AbstractListModel;

/** The transitions enabled in the current state, as the simulator lists them. */
final class ChoiceListModel extends AbstractListModel
{
	/**
	 * The caller's vector is kept by reference, and this class fires no list events when it
	 * changes.
	 */
	private Vector<Transition> transitions;

	ChoiceListModel(Vector<Transition> transitions)
	{
		this.transitions = transitions;
	}

	public final int getSize()
	{
		return transitions.size();
	}

	public final Object getElementAt(int index)
	{
		return transitions.get(index);
	}

	final Transition getChoice(int index)
	{
		return transitions.get(index);
	}

	final int indexOf(Transition transition)
	{
		// Matches by equals and returns -1 when the transition is absent.
		return transitions.indexOf(transition);
	}
}
