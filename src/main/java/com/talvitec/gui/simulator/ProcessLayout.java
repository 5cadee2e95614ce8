package com.talvitec.gui.simulator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JViewport;

/** Lays the process panels out in rows that wrap at the width of the visible area. */
final class ProcessLayout extends FlowLayout
{
	ProcessLayout(int align, int hgap, int vgap)
	{
		super(align, hgap, vgap);
	}

	@Override
	public Dimension preferredLayoutSize(Container target)
	{
		synchronized (target.getTreeLock())
		{
			// Inside a scroll pane the rows wrap at the width of the viewport.
			int maxWidth = target.getParent() instanceof JViewport ? target.getParent().getWidth() : target.getWidth();
			if (maxWidth <= 0)
				maxWidth = Integer.MAX_VALUE;
			Insets insets = target.getInsets();
			int hgap = getHgap(), vgap = getVgap();
			maxWidth -= insets.left + insets.right + 2 * hgap;
			int width = 0, height = 0, rowWidth = 0, rowHeight = 0;
			for (Component c : target.getComponents())
			{
				if (!c.isVisible())
					continue;
				Dimension d = c.getPreferredSize();
				if (rowWidth > 0 && rowWidth + hgap + d.width > maxWidth)
				{
					width = Math.max(width, rowWidth);
					height += rowHeight + vgap;
					rowWidth = 0;
					rowHeight = 0;
				}
				rowWidth += (rowWidth > 0 ? hgap : 0) + d.width;
				rowHeight = Math.max(rowHeight, d.height);
			}
			width = Math.max(width, rowWidth);
			height += rowHeight;
			return new Dimension(width + insets.left + insets.right + 2 * hgap, height + insets.top + insets.bottom + 2 * vgap);
		}
	}
}
