/*
 * Tracks one drag at a time. A left press records the pressed element and its start coordinates in
 * two parallel lists; for a location or an edge it also records labels with their own position,
 * and its nails. Each drag event sets coordinates directly as origin plus pointer offset. The
 * release puts them back and replays the final values as one batch of SetPropertyCommands on the
 * template's document. Right presses and double clicks return before anything is recorded.
 */
package com.talvitec.gui.editor;

import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Nail;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.SetPropertyCommand;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.SwingUtilities;

import unnamed.LabelLayout;

/** Selects elements, moves them by dragging, edits them on a double click and opens their popup menu. */
final class SelectTool extends EditorTool {

	private EditorPanel editor;
	/**
	 * Kept parallel to origins: entry i of origins holds the starting x and y of element i.
	 */
	private List<Element> moving = new ArrayList<Element>();
	private List<double[]> origins = new ArrayList<double[]>();
	private Point2D start;
	/**
	 * Set only by a drag event, so a press and release with no drag in between issues no command.
	 */
	private boolean moved;

	SelectTool(EditorPanel editor) {
		this.editor = editor;
	}

	@Override
	public String getToolName() {
		return "select-select-tool";
	}

	@Override
	public void resetSession() {
		moving.clear();
		editor.sessionHandler.reset();
	}

	@Override
	public boolean isDragging() {
		return !moving.isEmpty();
	}

	@Override
	public void onPress(MouseEvent event, Point2D point) {
		int handle = editor.drawingArea.indexAt(point.getX(), point.getY());
		Element element = editor.drawingArea.itemAt(handle);
		if (element instanceof Property || element instanceof Nail) {
			// Labels and nails open the menu of their location or edge.
			if (SwingUtilities.isRightMouseButton(event) || event.getClickCount() == 2) {
				// For a label, the second argument of indexOf comes from its LabelLayout owner;
				// for a nail it is 3, the value TransitionTool uses for edges.
				int owner = element instanceof Property ? ((LabelLayout) editor.drawingArea.getLayout(editor.drawingArea.layoutOf(handle))).owner : 3;
				handle = editor.drawingArea.indexOf(element.getParent(), owner);
				element = element.getParent();
			}
		}
		// The selection always follows the press, whatever was hit; with no element the method
		// stops right after.
		editor.sessionHandler.select(handle);
		if (element == null)
			return;
		if (SwingUtilities.isRightMouseButton(event)) {
			showPopup(event, element);
			return;
		}
		if (event.getClickCount() == 2) {
			new EditAction(editor, element).actionPerformed(null);
			return;
		}
		start = new Point2D.Double(point.getX(), point.getY());
		moved = false;
		moving.clear();
		origins.clear();
		// The pressed element is recorded first, so onDrag measures snapping against its origin.
		addMoving(element);
		if (element instanceof Location || element instanceof Edge) {
			for (String label : LabelLayout.KINDS)
				if (element.getLocalProperty(label) != null && element.getLocalProperty(label).isPropertyLocal("x"))
					addMoving(element.getLocalProperty(label));
			for (Node nail = ((Node) element).getFirst(); nail != null; nail = nail.getNext())
				addMoving(nail);
		}
	}

	private void addMoving(Element element) {
		// An edge itself is never recorded, so dragging an edge moves only its labels and nails.
		if (element instanceof Edge)
			return;
		moving.add(element);
		// A label's start comes from LabelLayout.getPosition; any other element's comes from getX
		// and getY.
		origins.add(element instanceof Property ? LabelLayout.getPosition((Property) element) : new double[] { element.getX(), element.getY() });
	}

	@Override
	public void onDrag(MouseEvent event, Point2D point) {
		if (moving.isEmpty())
			return;
		double dx = point.getX() - start.getX(), dy = point.getY() - start.getY();
		// Only the first element is snapped, and every other element moves by the same offset. If
		// snapCoordinate maps 111 to 110 for a first x of 97 dragged by 14, dx becomes 13 and all
		// elements move 13. A label dragged alone is never snapped.
		if (editor.isSnapEnabled() && !(moving.get(0) instanceof Property) && !origins.isEmpty()) {
			dx = editor.snapCoordinate(origins.get(0)[0] + dx) - origins.get(0)[0];
			dy = editor.snapCoordinate(origins.get(0)[1] + dy) - origins.get(0)[1];
		}
		moved = true;
		for (int i = 0; i < moving.size(); i++) {
			// Coordinates are rounded to whole numbers and set directly, with no command, on every
			// drag event.
			moving.get(i).setProperty("x", (int) Math.round(origins.get(i)[0] + dx));
			moving.get(i).setProperty("y", (int) Math.round(origins.get(i)[1] + dy));
		}
	}

	@Override
	public void onRelease(MouseEvent event, Point2D point) {
		if (moved) {
			// The drag moved the elements directly; put them back and move them again as one undoable step.
			List<Command> commands = new ArrayList<Command>();
			for (int i = 0; i < moving.size(); i++) {
				Element element = moving.get(i);
				// The final position is read before the rollback, so the command can set it again.
				Object x = element.getPropertyValue("x"), y = element.getPropertyValue("y");
				element.setProperty("x", (int) Math.round(origins.get(i)[0]));
				element.setProperty("y", (int) Math.round(origins.get(i)[1]));
				commands.add(new SetPropertyCommand(element, "x", x));
				commands.add(new SetPropertyCommand(element, "y", y));
			}
			editor.getTemplate().getDocument().execute(commands.toArray(new Command[commands.size()]));
		}
		// Clearing the list ends isDragging even when nothing moved, so canSwitch lets the editor
		// change tools again.
		moving.clear();
		moved = false;
	}

	private void showPopup(MouseEvent event, Element element) {
		// Any element that is not a Location gets the edge menu, and its check-box items are
		// hidden.
		String name = element instanceof Location ? "location" : "edge";
		GenericPopupMenu menu = new GenericPopupMenu(element, name, new EditAction(editor, element), editor.deleteAction);
		for (Component item : menu.getComponents())
			if (item instanceof JCheckBoxMenuItem)
				item.setVisible(element instanceof Location);
		menu.show(event.getComponent(), event.getX(), event.getY());
	}
}
