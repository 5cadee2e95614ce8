package com.talvitec.gui.simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Switches between all clock constraints and the sufficient ones. */
final class ViewFullDBMAction extends AbstractAction
{
	private Simulator simulator;

	ViewFullDBMAction(Simulator simulator)
	{
		this.simulator = simulator;
	}

	public final void actionPerformed(ActionEvent e)
	{
		simulator.showFullDBM = !simulator.showFullDBM;
		simulator.updateVariables();
	}
}
