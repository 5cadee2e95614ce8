/*
 * Moves the choice list's selection one entry down and scrolls it into view; at the last entry it
 * stays put.
 */
package com.talvitec.gui.simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Selects the enabled transition below the selected one. */
final class SelectNextAction extends AbstractAction
{
	private Simulator simulator;

	SelectNextAction(Simulator simulator)
	{
		this.simulator = simulator;
	}

	public final void actionPerformed(ActionEvent e)
	{
		// With nothing selected, the index is -1 + 1 = 0, so the first choice is selected if there
		// is one.
		int index = simulator.choiceList.getSelectedIndex() + 1;
		if (index < simulator.choices.getSize())
		{
			simulator.choiceList.setSelectedIndex(index);
			simulator.choiceList.ensureIndexIsVisible(index);
		}
	}
}
