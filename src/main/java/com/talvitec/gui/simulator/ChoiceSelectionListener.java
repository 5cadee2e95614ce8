package com.talvitec.gui.simulator;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Shows the transition selected in the list of enabled transitions. */
final class ChoiceSelectionListener implements ListSelectionListener
{
	private Simulator simulator;

	ChoiceSelectionListener(Simulator simulator)
	{
		this.simulator = simulator;
	}

	public final void valueChanged(ListSelectionEvent e)
	{
		if (!e.getValueIsAdjusting())
			simulator.markViewDirty();
	}
}
