/*
 * Paints the process names over the message chart's columns, on a light grey strip
 * JMSCLog.headerHeight tall. Column centres come from the owner's LogView, so the header lines up
 * with the chart below it.
 */
package com.talvitec.gui.simulator;

import com.talvitec.model.system.TalvitecSystem;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JComponent;

/** The names of the processes above the columns of the message chart. */
final class HeaderView extends JComponent
{
	private JMSCLog owner;

	HeaderView(JMSCLog owner)
	{
		this.owner = owner;
		setOpaque(true);
		setBackground(new Color(230, 230, 230));
	}

	@Override
	public Dimension getPreferredSize()
	{
		// The width matches the chart's preferred width, so header and chart have the same extent
		// when scrolled.
		return new Dimension(owner.logView.getPreferredSize().width, JMSCLog.headerHeight);
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		TalvitecSystem system = owner.getSystem();
		g.setFont(new Font(JMSCLog.headerFontName, JMSCLog.headerFontStyle, JMSCLog.headerFontSize));
		g.setColor(new Color(49, 101, 255));
		// With no system loaded, only the background is painted.
		for (int i = 0; system != null && i < system.getNoOfProcesses(); i++)
		{
			String name = system.getProcess(i).getName();
			// Each name is centred on its column by subtracting half its width. y centres the
			// ascent in the strip and then lifts it 2 pixels; for example, height 30 and ascent 12
			// give (30 + 12) / 2 - 2 = 19.
			g.drawString(name, owner.logView.columnX(i) - g.getFontMetrics().stringWidth(name) / 2,
					(JMSCLog.headerHeight + g.getFontMetrics().getAscent()) / 2 - 2);
		}
	}
}
