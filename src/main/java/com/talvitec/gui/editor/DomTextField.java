package com.talvitec.gui.editor;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.SetPropertyCommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/** A text field bound to one property of an element (a template's name or parameters); Enter or leaving it stores the text. */
public class DomTextField extends JTextField {

	private Document document;
	private Element element;
	private String key;

	private AbstractEventListener listener = new AbstractEventListener() {
		@Override
		public void propertyChanged(Property p, String component, Object chg, Object to) {
			if (p.getParent() == element && key.equals(component) && !getText().equals(getValue()))
				setText(getValue());
		}
	};

	public DomTextField() {
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				updateElement();
			}
		});
		addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent event) {
				updateElement();
			}
		});
	}

	private String getValue() {
		Object value = element.getPropertyValue(key);
		return value == null ? "" : value.toString();
	}

	public void setElement(Document document, Element element, String key) {
		updateElement();
		if (this.element != null)
			this.element.removeListener(listener);
		this.document = document;
		this.element = element;
		this.key = key;
		element.addListener(listener);
		setText(getValue());
	}

	/** Stores the text in the property as an undoable step when it differs. */
	public void updateElement() {
		if (element != null && !getText().equals(getValue()))
			document.execute(new SetPropertyCommand(element, key, getText()));
	}
}
