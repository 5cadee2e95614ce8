/*
 * Keeps the vector from the last update and serves it to a two-column table. Column 0 gives the
 * problem's type and column 1 the whole Problem object, for a renderer to format. Each update
 * replaces the list and fires a full data change, so the table rereads every row.
 */
package com.talvitec.gui.editor;

import com.talvitec.engine.Problem;
import com.talvitec.model.core2.Document;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/** The problems of the last syntax check: type and message, one a row. */
final class ProblemTableModel extends AbstractTableModel {

	private Vector<?> problems = new Vector<Object>();

	void update(Vector<?> problems, Document document) {
		this.problems = problems;
		fireTableDataChanged();
	}

	public int getRowCount() {
		return problems.size();
	}

	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int column) {
		return EditorPanel.bundle.getString(column == 0 ? "ptec_problemType" : "ptec_problemMessage");
	}

	public Object getValueAt(int row, int column) {
		Problem problem = (Problem) problems.get(row);
		return column == 0 ? problem.getType() : problem;
	}
}
