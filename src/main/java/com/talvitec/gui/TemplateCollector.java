/*
 * Visitor that appends each visited template to one caller-supplied vector and its "name" property
 * to another, so both stay index-aligned. The inspector argument is not kept.
 */
package com.talvitec.gui;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Template;

import java.util.Vector;

/**
 * Helper visitor to collect the templates in a document.
 */
final class TemplateCollector extends AbstractVisitor {
    private Vector templates;
    private Vector templateNames;

    TemplateCollector(SystemInspector inspector, Vector templates, Vector templateNames) {
	this.templates = templates;
	this.templateNames = templateNames;
    }

    public final void visitTemplate(Template t) {
	templates.add(t);
	templateNames.add((String)t.getPropertyValue("name"));
    }
}
