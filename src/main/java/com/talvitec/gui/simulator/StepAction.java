/*
 * Takes the transition selected in the simulator by passing it to applyChoice.
 */
package com.talvitec.gui.simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.talvitec.model.system.Transition;

/** Takes the selected transition. */
final class StepAction extends AbstractAction
{
	private Simulator simulator;

	StepAction(Simulator simulator)
	{
		this.simulator = simulator;
	}

	public final void actionPerformed(ActionEvent e)
	{
		Transition transition = simulator.getSelectedTransition();
		// Nothing happens without a selected transition, and the event is never read, so a null
		// event is fine.
		if (transition != null)
			simulator.applyChoice(transition);
	}
}
