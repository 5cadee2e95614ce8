package com.talvitec.model.core2;

/**
 * Visits the parts of a document; Element.accept calls the method for the element's type.
 */
public interface Visitor {
	void visitDocument(Document document) throws Exception;

	void visitTemplate(Template template) throws Exception;

	void visitLocation(Location location) throws Exception;

	void visitEdge(Edge edge) throws Exception;

	void visitNail(Nail nail) throws Exception;

	void visitProperty(Property property) throws Exception;
}
