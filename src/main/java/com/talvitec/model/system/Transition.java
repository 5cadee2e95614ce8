package com.talvitec.model.system;

/** A step from a source state along one edge, or two synchronising edges, to a target state. */
public class Transition
{
	private final SystemState source;
	private final SystemEdge[] edges;
	private final SystemState target;

	public Transition(SystemState source, SystemEdge[] edges, SystemState target)
	{
		this.source = source;
		this.edges = edges;
		this.target = target;
	}

	public SystemState getSource()
	{
		return source;
	}

	public SystemEdge[] getEdges()
	{
		return edges;
	}

	public SystemState getTarget()
	{
		return target;
	}

	/** The line form that TalvitecSystem.readTransition reads: edges as process:edge, then the target state. */
	@Override
	public String toString()
	{
		StringBuilder b = new StringBuilder();
		for (SystemEdge e : edges)
			b.append(b.length() == 0 ? "" : " ").append(e);
		return b.append('\t').append(target).toString();
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof Transition && o.toString().equals(toString())
				&& java.util.Objects.equals(((Transition) o).source, source);
	}

	@Override
	public int hashCode()
	{
		return toString().hashCode();
	}
}
