package com.talvitec.model.core2;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves every position ("x" and "y" of locations, nails and labels) of a template to the nearest
 * point of a grid; a grid below 1 leaves them.
 */
public class SnapCommand implements Command {
	private final Template template;
	private final int grid;
	private final List<Property> coordinates = new ArrayList<>();
	private final List<Object> old = new ArrayList<>();

	public SnapCommand(Template template, int grid) {
		this.template = template;
		this.grid = grid;
	}

	public void execute() {
		coordinates.clear();
		old.clear();
		if (grid < 1)
			return;
		collect(template);
		for (Property p : coordinates) {
			old.add(p.getValue());
			p.getParent().setProperty(p.getName(), Math.round(((Number)p.getValue()).floatValue() / grid) * grid);
		}
	}

	public void undo() {
		for (int i = 0; i < coordinates.size(); i++)
			coordinates.get(i).getParent().setProperty(coordinates.get(i).getName(), old.get(i));
	}

	private void collect(Element element) {
		for (Property p : element.properties.values()) {
			if ((p.getName().equals("x") || p.getName().equals("y")) && p.getValue() instanceof Number)
				coordinates.add(p);
			collect(p);
		}
		if (element instanceof Node)
			for (Node n = ((Node)element).getFirst(); n != null; n = n.getNext())
				collect(n);
	}
}
