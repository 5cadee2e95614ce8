/*
 * Selects the trace row before the selected one.
 */
package com.talvitec.gui.simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Moves one row up the trace. */
final class PrevAction extends AbstractAction
{
	private Simulator simulator;

	PrevAction(Simulator simulator)
	{
		this.simulator = simulator;
	}

	public final void actionPerformed(ActionEvent e)
	{
		int index = simulator.traceList.getSelectedIndex();
		// Row 0 and no selection (-1) both stop here.
		if (index > 0)
			simulator.selectTraceIndex(index - 1);
	}
}
