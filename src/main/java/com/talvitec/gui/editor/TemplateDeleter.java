package com.talvitec.gui.editor;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Element;

/** Removes the problem markers ("errors") from every element of a document. */
final class TemplateDeleter extends AbstractVisitor {

	@Override
	protected void visitChildren(Element element) throws Exception {
		if (element.getLocalProperty("errors") != null && element.getLocalProperty("errors").getValue() != null)
			element.setProperty("errors", null);
		super.visitChildren(element);
	}
}
