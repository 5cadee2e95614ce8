/*
 * Passes the save-trace command to the simulator, which does all the work; the event is not read.
 */
package com.talvitec.gui.simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Saves the trace to a file. */
final class SaveTraceAction extends AbstractAction
{
	private Simulator simulator;

	SaveTraceAction(Simulator simulator)
	{
		this.simulator = simulator;
	}

	public final void actionPerformed(ActionEvent e)
	{
		simulator.saveTrace();
	}
}
