package com.talvitec.gui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

/** A tool of the template editor: EditorPanel hands it the mouse events of the canvas in model coordinates. */
abstract class EditorTool {

	public abstract String getToolName();

	/** Ends whatever the tool was doing; called when the tool is replaced. */
	public void resetSession() {
	}

	/** Called when the tool is installed. */
	public void activate() {
	}

	/** Whether EditorPanel may swap in another tool for the element under the pointer. */
	public boolean canSwitch() {
		return !isDragging();
	}

	public boolean isDragging() {
		return false;
	}

	public void actionPerformed(ActionEvent event) {
	}

	public void onHover(Point2D point) {
	}

	public void onExit() {
	}

	public void onPress(MouseEvent event, Point2D point) {
	}

	public void onDrag(MouseEvent event, Point2D point) {
	}

	public void onRelease(MouseEvent event, Point2D point) {
	}

	public void onClick(MouseEvent event, Point2D point) {
	}
}
