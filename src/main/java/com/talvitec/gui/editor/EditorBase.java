/*
 * Modal base dialog for editing one element's properties. The constructor builds its layout from
 * the given XML resource and wires OK, Cancel, Enter, Escape and the window close button to the
 * shared actions. Subclasses read values through getPropertyText and the position getters, then
 * build undoable changes with the two command factories. applyEdits is the hook that OkAction runs
 * before closing.
 */
package com.talvitec.gui.editor;

import com.talvitec.gui.TaggedSwingEngine;
import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.CompoundCommand;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.SetPropertyCommand;
import com.talvitec.model.core2.SetPropertyWithPositionCommand;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

/**
 * Superclass for modal dialogs that edit the properties of an element.
 */
public class EditorBase extends JDialog {

	protected Element element;

	protected JPanel editorPanel;
	JButton okTextButton, cancelTextButton;

	/**
	 * One instance of each action serves both the buttons and the Escape key binding, so every
	 * route closes the dialog the same way.
	 */
	private Action okAction = new OkAction(this, "ok"), cancelAction = new CancelAction(this, "cancel");

	public EditorBase(JFrame owner, Element element, String title, String file) {
		super(owner, title, true);

		TaggedSwingEngine engine = new TaggedSwingEngine(this);
		try {
			// The buttons and editorPanel are never assigned in this class, so they must be filled
			// by this insert before they are used below. Any load failure is rethrown unchecked,
			// so no half-built dialog is returned.
			engine.insert(file, this);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		this.element = element;

		okTextButton.addActionListener(okAction);
		cancelTextButton.addActionListener(cancelAction);

		// Pressing Enter anywhere in the dialog triggers OK.
		getRootPane().setDefaultButton(okTextButton);
		// Escape is bound for the whole focused window, not only for the panel.
		editorPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0), cancelAction);
		addWindowListener(new CloseListener(this));
		// The close box does not dispose the dialog directly, so CloseListener handles that path.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	}

	/** Applies the edits; OkAction calls it before closing. */
	protected void applyEdits() {
	}

	protected void disposeEditor() {
		dispose();
	}

	protected final Document getDocument() {
		return element.getDocument();
	}

	protected int getElementX() {
		return element.getX();
	}

	protected int getElementY() {
		return element.getY();
	}

	protected final String getPropertyText(String key) {
		String value;

		// A missing value becomes an empty string, so text fields never receive null. A non-String
		// value would fail this cast.
		if ((value = (String)element.getPropertyValue(key)) == null)
		    return "";

		return value;
	}

	protected final Command createSetPropertyCommand(String key, Object value) {
		return new SetPropertyCommand(element, key, value);
	}

	protected final Command createSetPropertyWithPositionCommand(String key, String value, int dx, int dy) {
		// An empty string is stored as null, which clears the property.
		if (value.length() == 0)
			value = null;
		
		// The new position is an offset from the element's current one. For example, an element at
		// (100, 50) with dx 10 and dy -5 gives (110, 45).
		int x = getElementX() + dx;
		int y = getElementY() + dy;
		
		Property oldProperty;
		
		// When a local property already exists, its "errors" value is cleared in the same compound
		// command as the new value is set.
		if ((oldProperty = element.getLocalProperty(key)) == null) {
			return new SetPropertyWithPositionCommand(element, key, value, x, y);
		}
		else {
			return new CompoundCommand(new Command[] {
					new SetPropertyCommand(oldProperty, "errors", null),
					new SetPropertyWithPositionCommand(element, key, value, x, y)
					});
			
		}
		
		
		
	}

	/**
	 * Enables tab traversal on the given component.
	 */
	protected static void enableTabTraversal(JComponent component) {
		// The set is copied because it is changed before being stored back. Plain TAB is added as
		// forward traversal and control TAB is removed.
		Set set = new HashSet(component.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS));
		set.add(KeyStroke.getKeyStroke("TAB"));
		set.remove(KeyStroke.getKeyStroke("control TAB"));
		component.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);
		set = new HashSet(component.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS));
		set.add(KeyStroke.getKeyStroke("shift TAB"));
		component.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, set);
		// Control TAB is remapped so it inserts a tab character instead of moving focus.
		component.getInputMap().put(KeyStroke.getKeyStroke("control TAB"), "insert-tab");
	}
}
