/*
 * A Swing action with no state beyond its simulator; firing it from a menu or button only calls
 * selectVisibleProcesses.
 */
package com.talvitec.gui.simulator;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Chooses the processes the simulator shows. */
final class ViewProcessesAction extends AbstractAction
{
	private Simulator simulator;

	ViewProcessesAction(Simulator simulator)
	{
		this.simulator = simulator;
	}

	public final void actionPerformed(ActionEvent e)
	{
		simulator.selectVisibleProcesses();
	}
}
