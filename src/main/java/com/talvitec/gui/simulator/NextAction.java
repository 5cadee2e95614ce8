/*
 * Selects the trace row after the selected one, unless the selection is already on the last row.
 * With no selection, the index -1 passes the check on a non-empty trace, so row 0 is selected.
 */
package com.talvitec.gui.simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Moves one row down the trace. */
final class NextAction extends AbstractAction
{
	private Simulator simulator;

	NextAction(Simulator simulator)
	{
		this.simulator = simulator;
	}

	public final void actionPerformed(ActionEvent e)
	{
		int index = simulator.traceList.getSelectedIndex();
		if (!simulator.trace.isEndIndex(index))
			simulator.selectTraceIndex(index + 1);
	}
}
