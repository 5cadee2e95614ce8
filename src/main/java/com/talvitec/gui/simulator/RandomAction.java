/*
 * Toggles a random run: a null caller means nothing automatic is running, so a random run starts;
 * otherwise the current run is stopped.
 */
package com.talvitec.gui.simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Starts or stops a random run. */
final class RandomAction extends AbstractAction
{
	private Simulator simulator;

	RandomAction(Simulator simulator)
	{
		this.simulator = simulator;
	}

	public final void actionPerformed(ActionEvent e)
	{
		if (simulator.caller == null)
			simulator.startRandom();
		else
			simulator.stopAutoRun();
	}
}
