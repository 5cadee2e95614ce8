package com.talvitec.gui.simulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Moves a replay one step on each tick of its timer. */
final class ReplayTimerListener implements ActionListener
{
	private Simulator simulator;

	ReplayTimerListener(Simulator simulator)
	{
		this.simulator = simulator;
	}

	public final void actionPerformed(ActionEvent e)
	{
		simulator.doReplayStep = true;
		simulator.scheduleRefresh();
	}
}
