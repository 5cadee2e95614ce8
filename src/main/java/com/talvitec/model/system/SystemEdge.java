package com.talvitec.model.system;

import com.talvitec.model.core2.Edge;

/** An edge taken by one process: its index among the template's edges and the document's edge. */
public class SystemEdge
{
	private final Process process;
	private final int index;
	private final Edge edge;

	public SystemEdge(Process process, int index, Edge edge)
	{
		this.process = process;
		this.index = index;
		this.edge = edge;
	}

	public Process getProcess()
	{
		return process;
	}

	public Edge getEdge()
	{
		return edge;
	}

	@Override
	public String toString()
	{
		return process.getIndex() + ":" + index;
	}
}
