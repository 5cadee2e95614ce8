/*
 * A Swing action with no state beyond its simulator; firing it from a menu or button only calls
 * selectVisibleVariables.
 */
package com.talvitec.gui.simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Chooses the variables the simulator lists. */
final class ViewVariablesAction extends AbstractAction
{
	private Simulator simulator;

	ViewVariablesAction(Simulator simulator)
	{
		this.simulator = simulator;
	}

	public final void actionPerformed(ActionEvent e)
	{
		simulator.selectVisibleVariables();
	}
}
