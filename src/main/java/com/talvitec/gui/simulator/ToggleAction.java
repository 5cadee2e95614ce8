package com.talvitec.gui.simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Stops a running replay or random run, else starts a replay. */
final class ToggleAction extends AbstractAction
{
	private Simulator simulator;

	ToggleAction(Simulator simulator)
	{
		this.simulator = simulator;
	}

	public final void actionPerformed(ActionEvent e)
	{
		if (simulator.caller != null)
			simulator.stopAutoRun();
		else
			simulator.startReplay();
	}
}
