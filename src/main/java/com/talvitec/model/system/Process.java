/*
 * Wraps each location and edge of a process's template, numbering them from zero in the order the
 * template's node list gives them. States and transitions write these numbers in their line form.
 * getLocation and getEdge turn the numbers back into wrappers.
 */
package com.talvitec.model.system;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Template;

import java.util.ArrayList;
import java.util.List;

/** A process of a system: an instance of a template, with its locations and edges in document order. */
public class Process
{
	private final String name;
	private final int index;
	private final Template template;
	private final Translator translator;
	private final List<SystemLocation> locations = new ArrayList<SystemLocation>();
	private final List<SystemEdge> edges = new ArrayList<SystemEdge>();

	public Process(String name, int index, Template template, Translator translator)
	{
		this.name = name;
		this.index = index;
		this.template = template;
		this.translator = translator;
		// Each wrapper's index is the list's size just before it is added, so locations and edges
		// are counted separately and nodes of any other kind are skipped.
		for (Node n = template.getFirst(); n != null; n = n.getNext())
			if (n instanceof Location)
				locations.add(new SystemLocation(this, locations.size(), (Location) n));
			else if (n instanceof Edge)
				edges.add(new SystemEdge(this, edges.size(), (Edge) n));
	}

	public String getName()
	{
		return name;
	}

	public int getIndex()
	{
		return index;
	}

	public Template getTemplate()
	{
		return template;
	}

	public Translator getTranslator()
	{
		return translator;
	}

	public SystemLocation getLocation(int i)
	{
		return locations.get(i);
	}

	public SystemEdge getEdge(int i)
	{
		return edges.get(i);
	}
}
