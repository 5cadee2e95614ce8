package com.talvitec.gui.simulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Zooms a process panel out from its popup menu. */
final class ZoomOutListener implements ActionListener
{
	private TemplatePanel panel;

	ZoomOutListener(TemplatePanel panel)
	{
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e)
	{
		panel.zoomOut();
	}
}
