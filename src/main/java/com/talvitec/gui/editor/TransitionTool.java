/*
 * Holds the edge being drawn as its source location plus a list of snapped nail points. A first
 * press picks the source. The edge is finished by a later press on any location, or by a release
 * over a different location. finish builds the edge and its nails outside the document, inserts it
 * as one undoable command, selects it and calls restoreTool. resetSession, which also runs on a
 * right press, drops the edge.
 */
package com.talvitec.gui.editor;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.InsertElementCommand;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Nail;
import com.talvitec.model.core2.Template;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Draws an edge: press on the source location, then either release on the target or click
 * free points (nails) and at last the target. A right click drops the edge being drawn.
 */
final class TransitionTool extends EditorTool {

	private EditorPanel editor;
	private Location source;
	private List<Point2D> nails = new ArrayList<Point2D>();

	TransitionTool(EditorPanel editor) {
		this.editor = editor;
	}

	@Override
	public String getToolName() {
		return "select-transition-tool";
	}

	@Override
	public void resetSession() {
		source = null;
		nails.clear();
		editor.sessionHandler.reset();
	}

	@Override
	public boolean isDragging() {
		// While a source is set, the tool counts as dragging, so canSwitch keeps the editor from
		// swapping tools halfway through an edge.
		return source != null;
	}

	@Override
	public void onHover(Point2D point) {
		// Before a source is picked, hovering highlights the location under the pointer.
		if (source == null)
			editor.drawingArea.select(editor.drawingArea.indexAt(point.getX(), point.getY(), 0));
	}

	@Override
	public void onPress(MouseEvent event, Point2D point) {
		if (SwingUtilities.isRightMouseButton(event)) {
			resetSession();
			return;
		}
		Location location = (Location) editor.drawingArea.itemAt(editor.drawingArea.indexAt(point.getX(), point.getY(), 0));
		// Once a source is set, a press on any location ends the edge, the source included, which
		// makes a loop; a press on empty space adds a nail at the snapped point.
		if (source == null) {
			source = location;
			editor.sessionHandler.select(editor.drawingArea.indexOf(location, 0));
		} else if (location != null)
			finish(location);
		else
			nails.add(new Point2D.Double(snap(point.getX()), snap(point.getY())));
	}

	@Override
	public void onRelease(MouseEvent event, Point2D point) {
		Location location = (Location) editor.drawingArea.itemAt(editor.drawingArea.indexAt(point.getX(), point.getY(), 0));
		// A release ends the edge only over a different location, so releasing where the press
		// started leaves the edge open for nails.
		if (source != null && location != null && location != source)
			finish(location);
	}

	private double snap(double value) {
		return editor.isSnapEnabled() ? editor.snapCoordinate(value) : value;
	}

	private void finish(Location target) {
		Template template = editor.getTemplate();
		Edge edge = template.createEdge();
		edge.setProperty("source", source);
		edge.setProperty("target", target);
		for (Point2D point : nails) {
			Nail nail = edge.createNail();
			nail.setProperty("x", (int) point.getX());
			nail.setProperty("y", (int) point.getY());
			// Each nail is appended after the last, so the edge keeps the nails in click order.
			edge.insert(nail, edge.getLast());
		}
		template.getDocument().execute(new InsertElementCommand(template, template.getLast(), edge));
		// The state is cleared after the insert, so the next press starts a new edge.
		source = null;
		nails.clear();
		editor.sessionHandler.select(editor.drawingArea.indexOf(edge, 3));
		editor.restoreTool();
	}
}
