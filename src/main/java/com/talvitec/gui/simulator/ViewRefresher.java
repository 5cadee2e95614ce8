package com.talvitec.gui.simulator;

/** Runs the simulator's pending updates on the event thread. */
final class ViewRefresher implements Runnable
{
	private Simulator simulator;

	ViewRefresher(Simulator simulator)
	{
		this.simulator = simulator;
	}

	public final void run()
	{
		// Cleared first, so that a change made during the refresh queues another one.
		simulator.updating = false;
		simulator.refresh();
	}
}
