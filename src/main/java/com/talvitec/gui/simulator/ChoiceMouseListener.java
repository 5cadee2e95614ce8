/*
 * Turns a double-click on the choice list into a step by running the simulator's step action
 * directly.
 */
package com.talvitec.gui.simulator;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A double-click on an enabled transition takes it. */
final class ChoiceMouseListener extends MouseAdapter
{
	private Simulator simulator;

	ChoiceMouseListener(Simulator simulator)
	{
		this.simulator = simulator;
	}

	@Override
	public final void mouseClicked(MouseEvent e)
	{
		// The action's enabled flag guards the call, and it is passed a null event, which
		// StepAction never reads.
		if (e.getClickCount() == 2 && simulator.stepAction.isEnabled())
			simulator.stepAction.actionPerformed(null);
	}
}
