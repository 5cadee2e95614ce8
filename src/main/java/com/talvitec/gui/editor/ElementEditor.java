/*
 * Lays out one row per key in two grid columns, a bundle label and a text component, with
 * multi-line areas for comments and assignments. On apply, each changed field becomes one property
 * command, and all of them run through a single execute call. A label that already has a local
 * position keeps its current offset from the element's anchor; otherwise it takes the LabelLayout
 * default offset for its key.
 */
package com.talvitec.gui.editor;

import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Property;

import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import unnamed.LabelLayout;

/** The dialog that edits the labels and comments of a location or an edge. */
final class ElementEditor extends EditorBase {

	/**
	 * The order of the keys sets both the row order in the dialog and the order of the commands
	 * built on apply.
	 */
	private static final String[] LOCATION = { "name", "invariant", "comments" };
	private static final String[] EDGE = { "select", "guard", "synchronisation", "assignment", "comments" };

	private String[] keys;
	private JTextComponent[] fields;

	ElementEditor(JFrame owner, Element element) {
		super(owner, element, EditorPanel.bundle.getString(element instanceof Edge ? "ptec_editEdge" : "ptec_editLocation"), "xml/ElementEditor.xml");
		keys = element instanceof Edge ? EDGE : LOCATION;
		fields = new JTextComponent[keys.length];
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new java.awt.Insets(2, 2, 2, 2);
		for (int i = 0; i < keys.length; i++) {
			c.gridy = i;
			c.gridx = 0;
			c.weightx = 0;
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.NONE;
			editorPanel.add(new JLabel(EditorPanel.bundle.getString("ptec_" + keys[i])), c);
			c.gridx = 1;
			c.weightx = 1;
			c.fill = GridBagConstraints.BOTH;
			// Comments and assignments get a three-row, thirty-column area inside a scroll pane;
			// every other key gets a single-line field.
			if (keys[i].equals("comments") || keys[i].equals("assignment")) {
				JTextArea area = new JTextArea(getPropertyText(keys[i]), 3, 30);
				enableTabTraversal(area);
				fields[i] = area;
				editorPanel.add(new JScrollPane(area), c);
			} else {
				fields[i] = new JTextField(getPropertyText(keys[i]), 30);
				editorPanel.add(fields[i], c);
			}
		}
		pack();
	}

	@Override
	protected int getElementX() {
		return (int) LabelLayout.anchorX(element);
	}

	@Override
	protected int getElementY() {
		return (int) LabelLayout.anchorY(element);
	}

	/** Sets the changed labels as one undoable step; a new label goes to its default place. */
	@Override
	protected void applyEdits() {
		List<Command> commands = new ArrayList<Command>();
		for (int i = 0; i < keys.length; i++) {
			String text = fields[i].getText();
			// An unchanged field adds no command, so applying an untouched dialog executes an
			// empty batch.
			if (text.equals(getPropertyText(keys[i])))
				continue;
			// Comments are set as plain text with no position attached.
			if (keys[i].equals("comments")) {
				commands.add(createSetPropertyCommand(keys[i], text));
				continue;
			}
			Property label = element.getLocalProperty(keys[i]);
			int[] offset = LabelLayout.offset(keys[i]);
			// A label with a local x keeps its place: a guard at (130, 80) on an edge anchored at
			// (100, 60) keeps offset (30, 20), so the new text lands where the old one was.
			if (label != null && label.isPropertyLocal("x"))
				offset = new int[] { label.getX() - getElementX(), label.getY() - getElementY() };
			commands.add(createSetPropertyWithPositionCommand(keys[i], text, offset[0], offset[1]));
		}
		getDocument().execute(commands.toArray(new Command[commands.size()]));
	}
}
