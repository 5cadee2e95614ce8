package com.talvitec.model;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Command;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.SetPropertyCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Converts the label syntax of the older file form into the current one, as one undoable step.
 * The old form wrote assignments and initialisers with ":=", the current one with "=".
 */
public class ConvertSyntaxVisitor extends AbstractVisitor {
	private static final List<String> LABELS = Arrays.asList("declaration", "system", "parameter",
			"invariant", "select", "guard", "synchronisation", "assignment");
	private final List<Command> commands = new ArrayList<>();

	@Override
	public void visitDocument(Document document) throws Exception {
		super.visitDocument(document);
		document.execute(commands.toArray(new Command[commands.size()]));
		commands.clear();
	}

	@Override
	public void visitProperty(Property property) {
		Object value = property.getValue();
		if (LABELS.contains(property.getName()) && value instanceof String && ((String)value).contains(":="))
			commands.add(new SetPropertyCommand(property.getParent(), property.getName(), ((String)value).replace(":=", "=")));
	}
}
