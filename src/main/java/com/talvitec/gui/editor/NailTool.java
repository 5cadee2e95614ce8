/*
 * Edge tool that adds a bend point. A press on an edge creates a nail at the snapped point, a drag
 * moves it, and a release commits the insertion, reselects the item and restores the previous
 * tool. insertCommand is non-null only between press and release, which is what isDragging
 * reports.
 */
package com.talvitec.gui.editor;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.InsertElementCommand;
import com.talvitec.model.core2.Nail;
import com.talvitec.model.core2.Node;

import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import unnamed.SegmentCursor;

final class NailTool extends EditorTool {

	private InsertElementCommand insertCommand;
	private SegmentCursor segments = new SegmentCursor();
	private EditorPanel editor;

	public NailTool(EditorPanel e) {
		editor = e;
		editor.sessionHandler.reset();
	}

	@Override
	public final void resetSession() {
		editor.sessionHandler.reset();
	}

	@Override
	public final String getToolName() {
		return "select-nail-tool";
	}
	
	@Override
	public final void onHover(Point2D point) {
		int i = editor.drawingArea.indexAt(point.getX(), point.getY(), 3);
		editor.drawingArea.select(i);
	}

	@Override
	public final void onPress(MouseEvent event, Point2D point) {
		int i = editor.drawingArea.indexAt(point.getX(), point.getY(), 3);
		// The press is ignored if it hits nothing or is part of a double click.
		if (i == -1 || event.getClickCount() > 1)
			return;
		double x = point.getX();
		double y = point.getY();

		if (editor.isSnapEnabled()) {
			// Only the nail's stored position is snapped. The segment search below uses the raw
			// pointer position.
			x = editor.snapCoordinate(x);
			y = editor.snapCoordinate(y);
		}

		Edge edge = (Edge)editor.drawingArea.itemAt(i);

		// Find the segment that the point touches
		Node insertPoint = null;
		{
			double px = point.getX(), py = point.getY();

			boolean touched = false;
			// The cursor walks the edge's points in order. insertPoint starts as null for the
			// first segment and moves one node along the edge for each segment passed.
			segments.start(edge);
			Point2D from = segments.next();
			while (segments.hasNext()) {
				Point2D to = segments.next();
				double d = Line2D.ptSegDistSq(from.getX(), from.getY(), to.getX(), to.getY(), px, py);
				// A squared distance of 9 means within 3 units, the same tolerance indexAt uses to
				// pick the edge.
				if (d <= 9) {
					touched = true;
					break;
				}
				from = to;
				insertPoint = (insertPoint != null) ? insertPoint.getNext() : edge.getFirst();
			}
			assert touched : "Point touches no segment";
			// With assertions off, no match makes insertPoint null.
			if (!touched)
				insertPoint = null;
		}


		Nail nail = edge.createNail();
		nail.setProperty("x", (int)x);
		nail.setProperty("y", (int)y);

		// The command is only built here. It is not committed until release, and onDrag moves it
		// meanwhile.
		insertCommand = new InsertElementCommand(edge, insertPoint, nail);

		editor.sessionHandler.select(editor.drawingArea.indexOf(nail, 8));
	}

	@Override
	public final void onDrag(MouseEvent event, Point2D point) {
		if (insertCommand == null)
			return;

		double x = point.getX();
		double y = point.getY();

		if (editor.isSnapEnabled()) {
			x = editor.snapCoordinate(x);
			y = editor.snapCoordinate(y);
		}

		insertCommand.move((int)x, (int)y);
	}

	@Override
	public final void onRelease(MouseEvent event, Point2D point) {
		if (insertCommand == null)
			return;

		// Clearing insertCommand after the commit ends the drag, so later drag and release events
		// are ignored until the next press.
		insertCommand.commit();
		insertCommand = null;

		editor.sessionHandler.reset();
		editor.drawingArea.select(editor.drawingArea.indexAt(point.getX(), point.getY(), 8));

		editor.restoreTool();
	}

	@Override
	public final boolean isDragging() {
		return insertCommand != null;
	}
}
