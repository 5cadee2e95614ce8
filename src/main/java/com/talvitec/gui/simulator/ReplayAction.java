package com.talvitec.gui.simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Starts or stops replaying the trace from the selected row. */
final class ReplayAction extends AbstractAction
{
	private Simulator simulator;

	ReplayAction(Simulator simulator)
	{
		this.simulator = simulator;
	}

	public final void actionPerformed(ActionEvent e)
	{
		if (simulator.caller == null)
			simulator.startReplay();
		else
			simulator.stopAutoRun();
	}
}
