/*
 * Puts a new location at the pressed point as one undoable insert, selects it on the canvas and
 * then calls the editor's restoreTool. When snapping is on, both coordinates go through the
 * editor's snapCoordinate first, and they are then cut to whole numbers by the int casts.
 */
package com.talvitec.gui.editor;

import com.talvitec.model.core2.InsertElementCommand;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Template;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;

/** The location tool: a press adds a location at the point. */
final class DeleteAction extends EditorTool {

	private EditorPanel editor;

	DeleteAction(EditorPanel editor) {
		this.editor = editor;
	}

	@Override
	public String getToolName() {
		return "select-location-tool";
	}

	@Override
	public void resetSession() {
		editor.sessionHandler.reset();
	}

	@Override
	public void onPress(MouseEvent event, Point2D point) {
		Template template = editor.getTemplate();
		// Nothing happens without a template, and double clicks and right presses are ignored.
		if (template == null || event.getClickCount() > 1 || SwingUtilities.isRightMouseButton(event))
			return;
		double x = point.getX(), y = point.getY();
		if (editor.isSnapEnabled()) {
			x = editor.snapCoordinate(x);
			y = editor.snapCoordinate(y);
		}
		Location location = template.createLocation();
		location.setProperty("x", (int) x);
		location.setProperty("y", (int) y);
		// The location is inserted after the template's current last child, so it ends the list.
		template.getDocument().execute(new InsertElementCommand(template, template.getLast(), location));
		editor.sessionHandler.select(editor.drawingArea.indexOf(location, 0));
		editor.restoreTool();
	}
}
