package com.talvitec.model.system;


/** A state of a system: one location a process, the variable values and the clock constraints. */
public class SystemState
{
	private final SystemLocation[] locations;
	private final int[] variables;
	private final Polyhedron polyhedron;

	public SystemState(SystemLocation[] locations, int[] variables, Polyhedron polyhedron)
	{
		this.locations = locations;
		this.variables = variables;
		this.polyhedron = polyhedron;
	}

	public SystemLocation[] getLocationVector()
	{
		return locations;
	}

	public int[] getVariables()
	{
		return variables;
	}

	public Polyhedron getPolyhedron()
	{
		return polyhedron;
	}

	/** The line form that TalvitecSystem.readState reads: location indices, values and constraints, tab separated. */
	@Override
	public String toString()
	{
		StringBuilder b = new StringBuilder();
		for (SystemLocation l : locations)
			b.append(b.length() == 0 ? "" : " ").append(l.getIndex());
		b.append('\t');
		for (int i = 0; i < variables.length; i++)
			b.append(i == 0 ? "" : " ").append(variables[i]);
		return b.append('\t').append(polyhedron).toString();
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof SystemState && o.toString().equals(toString());
	}

	@Override
	public int hashCode()
	{
		return toString().hashCode();
	}
}
