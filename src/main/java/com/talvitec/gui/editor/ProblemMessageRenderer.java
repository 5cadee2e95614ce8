package com.talvitec.gui.editor;

import com.talvitec.engine.Problem;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/** Shows a problem's message with the line where it starts; the path is the tooltip. */
final class ProblemMessageRenderer extends DefaultTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column) {
		Problem problem = (Problem) value;
		super.getTableCellRendererComponent(table, problem.getMessage()
				+ (problem.getFirstLine() > 0 ? " (" + problem.getFirstLine() + ":" + problem.getFirstColumn() + ")" : ""), selected, focus, row, column);
		setToolTipText(problem.getPath());
		return this;
	}
}
