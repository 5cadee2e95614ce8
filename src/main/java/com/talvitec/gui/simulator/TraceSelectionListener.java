package com.talvitec.gui.simulator;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Follows the row selected in the trace: its state gets new choices. */
final class TraceSelectionListener implements ListSelectionListener
{
	private Simulator simulator;

	TraceSelectionListener(Simulator simulator)
	{
		this.simulator = simulator;
	}

	public final void valueChanged(ListSelectionEvent e)
	{
		// While a step rewrites the trace, the step itself selects the new row.
		if (!e.getValueIsAdjusting() && !simulator.ignore)
			simulator.markChoicesDirty();
	}
}
