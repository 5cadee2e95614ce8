/*
 * Draws the owner's trace model as a message sequence chart, with even rows as states and odd rows
 * as transitions, each logEventHeight tall. columnX places the process columns and is shared with
 * HeaderView, and getPreferredSize derives the size from the counts of processes and rows.
 * Painting goes in layers: the selection band, the process lines, the step numbers, the changed
 * locations and then the messages, so later layers cover earlier ones.
 */
package com.talvitec.gui.simulator;

import com.talvitec.model.system.SystemEdge;
import com.talvitec.model.system.SystemLocation;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.TalvitecSystem;
import com.talvitec.model.system.Transition;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JComponent;

import static com.talvitec.gui.simulator.JMSCLog.*;

/**
 * The message sequence chart of the trace: a column a process, a row for each state and each
 * transition of the trace, arrows for synchronisations.
 */
final class LogView extends JComponent
{
	private JMSCLog owner;
	/**
	 * -1 means no highlight, and any index outside the rows paints no band.
	 */
	private int selected = -1;

	LogView(JMSCLog owner)
	{
		this.owner = owner;
		setBackground(Color.white);
		setOpaque(true);
	}

	final void select(int index)
	{
		selected = index;
		revalidate();
		repaint();
	}

	final void scrollToSelection()
	{
		scrollRectToVisible(new Rectangle(0, rowY(selected), 1, logEventHeight));
	}

	/** The width of a process column. */
	final int columnWidth()
	{
		TalvitecSystem system = owner.getSystem();
		FontMetrics m = getFontMetrics(new Font(headerFontName, headerFontStyle, headerFontSize));
		// The column is at least 60 pixels wide and widens to fit the widest name plus spacing on
		// both sides, measured in the header font; for example, a 100-pixel name with spacing 10
		// gives 120.
		int width = 60;
		for (int i = 0; system != null && i < system.getNoOfProcesses(); i++)
			width = Math.max(width, m.stringWidth(system.getProcess(i).getName()) + 2 * logEventHorizontalSpacing);
		return width;
	}

	/** The centre of the column of a process. */
	final int columnX(int process)
	{
		// The margin, then the time-line strip, then the whole columns before this one, then half
		// a column; for example, margin 10, strip 30, width 80 and process 2 give 10 + 30 + 160 +
		// 40 = 240.
		return logLeftMargin + timeLineWidth + process * columnWidth() + columnWidth() / 2;
	}

	private static int rowY(int row)
	{
		return logTopMargin + row * logEventHeight;
	}

	@Override
	public Dimension getPreferredSize()
	{
		TalvitecSystem system = owner.getSystem();
		int processes = system == null ? 0 : system.getNoOfProcesses();
		// The width is the right edge of the last column plus a right margin equal to the left
		// one. The height is the bottom of the last row plus a margin equal to the top one.
		return new Dimension(columnX(processes) - columnWidth() / 2 + logLeftMargin, rowY(owner.listModel.getSize()) + logTopMargin);
	}

	@Override
	protected void paintComponent(Graphics graphics)
	{
		Graphics2D g = (Graphics2D) graphics;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		TalvitecSystem system = owner.getSystem();
		if (system == null)
			return;
		int rows = owner.listModel.getSize();
		if (selected >= 0 && selected < rows)
		{
			g.setColor(new Color(220, 230, 255));
			g.fillRect(0, rowY(selected), getWidth(), logEventHeight);
		}
		g.setColor(Color.lightGray);
		for (int i = 0; i < system.getNoOfProcesses(); i++)
			g.drawLine(columnX(i), 0, columnX(i), getHeight());

		g.setFont(new Font(timeLineFontName, Font.PLAIN, timeLineFontSize));
		g.setColor(Color.gray);
		// Only state rows are numbered, and row r shows r / 2, so rows 0, 2 and 4 read 0, 1 and 2.
		for (int r = 0; r < rows; r += 2)
			g.drawString(String.valueOf(r / 2), logLeftMargin, rowY(r) + logEventHeight / 2 + timeLineFontSize / 2);

		g.setFont(new Font(logStateFontName, logStateFontStyle, logStateFontSize));
		SystemState previous = null;
		for (int r = 0; r < rows; r += 2)
		{
			SystemState state = (SystemState) owner.listModel.getElementAt(r);
			SystemLocation[] locations = state.getLocationVector();
			// A box is drawn only where a process's location differs by identity from the previous
			// state's. The first state therefore shows every process, and later states show only
			// the moves.
			for (int i = 0; i < locations.length; i++)
				if (previous == null || previous.getLocationVector()[i] != locations[i])
					paintLocation(g, i, rowY(r) + logEventHeight / 2, TraceCellRenderer.name(locations[i].getLocation()));
			previous = state;
		}

		g.setFont(new Font(logMessageFontName, logMessageFontStyle, logMessageFontSize));
		// Transition k sits at row 2k + 1, between states k and k + 1.
		for (int k = 0; !owner.isBeyondEnd(k); k++)
			paintMessage(g, (Transition) owner.listModel.getElementAt(2 * k + 1), rowY(2 * k + 1) + logEventHeight / 2);
	}

	private void paintLocation(Graphics2D g, int process, int y, String name)
	{
		FontMetrics m = g.getFontMetrics();
		int width = m.stringWidth(name) + 2 * logEventMargin, height = m.getHeight();
		int x = columnX(process) - width / 2;
		g.setColor(new Color(255, 250, 220));
		g.fillRoundRect(x, y - height / 2, width, height, logRoundCorner * 2, logRoundCorner * 2);
		g.setColor(Color.darkGray);
		g.drawRoundRect(x, y - height / 2, width, height, logRoundCorner * 2, logRoundCorner * 2);
		g.drawString(name, x + logEventMargin, y + m.getAscent() - height / 2);
	}

	/** A single edge is a dot on its process's line; a synchronisation is an arrow from the sender to the others. */
	private void paintMessage(Graphics2D g, Transition transition, int y)
	{
		SystemEdge[] edges = transition.getEdges();
		g.setColor(new Color(49, 101, 255));
		// The sender starts as the first edge, and any edge whose translated synchronisation ends
		// in '!' replaces it, with the last such edge winning. Its label without the '!' becomes
		// the channel; for example, "go!" gives "go".
		SystemEdge sender = edges.length > 0 ? edges[0] : null;
		String channel = "";
		for (SystemEdge edge : edges)
		{
			Object sync = edge.getEdge().getPropertyValue("synchronisation");
			String text = sync == null ? "" : edge.getProcess().getTranslator().translate(sync.toString().trim());
			if (text.endsWith("!"))
			{
				sender = edge;
				channel = text.substring(0, text.length() - 1).trim();
			}
		}
		// A lone edge is the sender, which the arrow loop skips, so it gets a dot instead; with no
		// edges nothing is drawn.
		if (edges.length == 1)
		{
			int x = columnX(sender.getProcess().getIndex());
			g.fillOval(x - 3, y - 3, 6, 6);
		}
		for (SystemEdge edge : edges)
			if (edge != sender)
			{
				int from = columnX(sender.getProcess().getIndex()), to = columnX(edge.getProcess().getIndex());
				// The arrowhead points at the receiver and reaches logArrowLength back along the
				// line.
				int direction = to > from ? 1 : -1;
				g.drawLine(from, y, to, y);
				g.fillPolygon(new int[] { to, to - direction * logArrowLength, to - direction * logArrowLength },
						new int[] { y, y - logArrowWidth, y + logArrowWidth }, 3);
				// The channel is centred 3 pixels above the line, and it is empty when no edge
				// sends.
				g.drawString(channel, (from + to) / 2 - g.getFontMetrics().stringWidth(channel) / 2, y - 3);
			}
	}
}
