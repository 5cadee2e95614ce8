/*
 * Hands the load-trace command to the simulator, which does all the work; the event is not read.
 */
package com.talvitec.gui.simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Loads a trace file. */
final class LoadTraceAction extends AbstractAction
{
	private Simulator simulator;

	LoadTraceAction(Simulator simulator)
	{
		this.simulator = simulator;
	}

	public final void actionPerformed(ActionEvent e)
	{
		simulator.loadTrace();
	}
}
