package com.talvitec.gui.simulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Hides a process panel from its popup menu. */
final class HideListener implements ActionListener
{
	private TemplatePanel panel;

	HideListener(TemplatePanel panel)
	{
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e)
	{
		panel.simulator.hideProcess(panel.processName);
	}
}
