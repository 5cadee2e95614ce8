package com.talvitec.model.system;

import java.util.LinkedHashSet;
import java.util.List;

/** The clock constraints of a state, kept as plain text lines. */
public class Polyhedron
{
	private final String[] constraints;

	public Polyhedron(String[] constraints)
	{
		this.constraints = constraints;
	}

	public void getAllConstraints(List<String> list)
	{
		for (String c : constraints)
			list.add(c);
	}

	/** Leaves out repeats and the bounds c>=0 that every clock has. */
	public void getSufficientConstraints(List<String> list)
	{
		for (String c : new LinkedHashSet<String>(java.util.Arrays.asList(constraints)))
			if (!c.replace(" ", "").matches("[\\w.]+>=0"))
				list.add(c);
	}

	@Override
	public String toString()
	{
		return String.join(";", constraints);
	}
}
