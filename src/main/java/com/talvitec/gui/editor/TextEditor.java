/*
 * Binds a jEdit text area to one property of one element. setElement saves pending text, moves the
 * model listener to the new element and loads its value, and losing focus writes the text back as
 * a SetPropertyCommand. The listener reloads the text when that property changes elsewhere and
 * repaints on every property change. Problem markers come from the property's "errors" value; they
 * are drawn as red zigzag underlines through the painter's highlight chain and returned as
 * tooltips.
 */
package com.talvitec.gui.editor;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.SetPropertyCommand;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.syntax.jedit.JEditTextArea;
import org.syntax.jedit.SyntaxDocument;
import org.syntax.jedit.TextAreaDefaults;
import org.syntax.jedit.TextAreaPainter;

import unnamed.ProblemMarker;

/** Edits the text of one property (a declaration or the system) and underlines the problems found in it. */
final class TextEditor extends JEditTextArea implements TextAreaPainter.Highlight {

	private Document document;
	private Element element;
	private String key;
	/**
	 * The highlight installed before this one; both painting and tooltips defer to it.
	 */
	private TextAreaPainter.Highlight next;

	private AbstractEventListener listener = new AbstractEventListener() {
		@Override
		public void propertyChanged(Property p, String component, Object chg, Object to) {
			// The text is reloaded only when it differs, so this editor's own write does not reset
			// the text.
			if (p.getParent() == element && key.equals(component) && !getText().equals(getValue()))
				setText(getValue());
			// The painter repaints for every property change, not only changes to this key, so the
			// markers stay current.
			getPainter().repaint();
		}
	};

	TextEditor(TextAreaDefaults defaults) {
		super(defaults);
		setDocument(new SyntaxDocument());
		getPainter().addCustomHighlight(this);
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent event) {
				update();
			}
		});
	}

	private String getValue() {
		Object value = element.getPropertyValue(key);
		return value == null ? "" : value.toString();
	}

	/** Shows the property key of element, after keeping the edits of the one shown before. */
	void setElement(Document document, Element element, String key) {
		// Without this step, setText below would overwrite unsaved edits to the previous element.
		update();
		if (this.element != null)
			this.element.removeListener(listener);
		this.document = document;
		this.element = element;
		this.key = key;
		element.addListener(listener);
		setText(getValue());
		setCaretPosition(0);
	}

	/** Writes the edited text to the property as an undoable step. */
	void update() {
		if (element != null && !getText().equals(getValue()))
			document.execute(new SetPropertyCommand(element, key, getText()));
	}

	private Vector<?> getProblems() {
		Property property = element == null ? null : element.getLocalProperty(key);
		Object errors = property == null ? null : property.getPropertyValue("errors");
		// Anything other than a Vector, including no errors value at all, gives an empty list.
		return errors instanceof Vector ? (Vector<?>) errors : new Vector<Object>();
	}

	public void init(JEditTextArea textArea, TextAreaPainter.Highlight next) {
		this.next = next;
	}

	public void paintHighlight(Graphics g, int line, int y) {
		FontMetrics metrics = getPainter().getFontMetrics();
		// One is taken off the line's end offset, so the range covers only the line's text.
		int start = getLineStartOffset(line), end = getLineEndOffset(line) - 1;
		g.setColor(Color.red);
		for (Object problem : getProblems()) {
			ProblemMarker marker = (ProblemMarker) problem;
			// The marker is clipped to this line and widened to at least one character: first 12
			// and last 12 becomes 12 to 13, so a zero-width marker still shows.
			int from = Math.max(marker.getFirst(), start), to = Math.min(Math.max(marker.getLast(), marker.getFirst() + 1), end);
			// Markers wholly outside the line are skipped, and so are empty ranges, unless the
			// line itself is empty.
			if (from > end || to < start || from >= to && end > start)
				continue;
			// The underline is at least 4 pixels wide, which is one zigzag period.
			int x1 = offsetToX(line, from - start), x2 = Math.max(offsetToX(line, to - start), x1 + 4);
			int base = y + metrics.getHeight() + 2;
			// Each 4-pixel step draws one up stroke and one down stroke, giving a zigzag 2 pixels
			// high.
			for (int x = x1; x < x2; x += 4) {
				g.drawLine(x, base, x + 2, base - 2);
				g.drawLine(x + 2, base - 2, x + 4, base);
			}
		}
		if (next != null)
			next.paintHighlight(g, line, y);
	}

	public String getToolTipText(MouseEvent event) {
		int offset = xyToOffset(event.getX(), event.getY());
		for (Object problem : getProblems()) {
			ProblemMarker marker = (ProblemMarker) problem;
			// Unlike painting, the hover test counts the marker's last offset as inside it.
			if (offset >= marker.getFirst() && offset <= marker.getLast())
				return marker.getMessage();
		}
		return next == null ? null : next.getToolTipText(event);
	}
}
