package com.talvitec.gui.simulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Takes a random enabled transition on each tick of its timer. */
final class RandomTimerListener implements ActionListener
{
	private Simulator simulator;

	RandomTimerListener(Simulator simulator)
	{
		this.simulator = simulator;
	}

	public final void actionPerformed(ActionEvent e)
	{
		simulator.doRandomStep = true;
		simulator.scheduleRefresh();
	}
}
