/*
 * Moves the choice list's selection one entry up and scrolls it into view.
 */
package com.talvitec.gui.simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Selects the enabled transition above the selected one. */
final class SelectPrevAction extends AbstractAction
{
	private Simulator simulator;

	SelectPrevAction(Simulator simulator)
	{
		this.simulator = simulator;
	}

	public final void actionPerformed(ActionEvent e)
	{
		int index = simulator.choiceList.getSelectedIndex() - 1;
		// At the first entry nothing changes, and with nothing selected -1 - 1 = -2 also fails the
		// test.
		if (index >= 0)
		{
			simulator.choiceList.setSelectedIndex(index);
			simulator.choiceList.ensureIndexIsVisible(index);
		}
	}
}
