/*
 * Lets the default renderer set text and colours, then changes the foreground only for unselected
 * rows, so selected rows keep the table's selection colours.
 */
package com.talvitec.gui.editor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Shows a problem's type, errors in red and warnings in orange. */
final class ProblemTypeRenderer extends DefaultTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column) {
		super.getTableCellRendererComponent(table, value, selected, focus, row, column);
		if (!selected)
			setForeground("error".equals(value) ? Color.red : new Color(200, 120, 0));
		return this;
	}
}
