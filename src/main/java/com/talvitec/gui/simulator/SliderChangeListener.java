package com.talvitec.gui.simulator;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Gives a running replay or random run the speed of the slider. */
final class SliderChangeListener implements ChangeListener
{
	private Simulator simulator;

	SliderChangeListener(Simulator simulator)
	{
		this.simulator = simulator;
	}

	public final void stateChanged(ChangeEvent e)
	{
		if (simulator.caller != null)
			simulator.caller.setDelay(simulator.getReplayDelay());
	}
}
