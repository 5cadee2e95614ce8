package com.talvitec.gui.simulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Zooms a process panel in from its popup menu. */
final class ZoomInListener implements ActionListener
{
	private TemplatePanel panel;

	ZoomInListener(TemplatePanel panel)
	{
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e)
	{
		panel.zoomIn();
	}
}
