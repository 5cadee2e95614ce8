/*
 * Selects the last row of the trace, at index getSize() - 1, through the simulator; an empty trace
 * gives -1.
 */
package com.talvitec.gui.simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Moves to the end of the trace. */
final class LastAction extends AbstractAction
{
	private Simulator simulator;

	LastAction(Simulator simulator)
	{
		this.simulator = simulator;
	}

	public final void actionPerformed(ActionEvent e)
	{
		simulator.selectTraceIndex(simulator.trace.getSize() - 1);
	}
}
