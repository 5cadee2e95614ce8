/*
 * Selects row 0 of the trace through the simulator, which is the first state of the trace.
 */
package com.talvitec.gui.simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Moves to the start of the trace. */
final class FirstAction extends AbstractAction
{
	private Simulator simulator;

	FirstAction(Simulator simulator)
	{
		this.simulator = simulator;
	}

	public final void actionPerformed(ActionEvent e)
	{
		simulator.selectTraceIndex(0);
	}
}
