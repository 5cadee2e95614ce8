package com.talvitec.gui.simulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Exports the template of a process panel as PostScript, labels as the process shows them. */
final class ExportListener implements ActionListener
{
	private TemplatePanel panel;

	ExportListener(TemplatePanel panel)
	{
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e)
	{
		panel.simulator.exportPostscript(panel.template, panel.translator);
	}
}
