/*
 * Holds the processes and variable names of a compiled system and parses the tab-separated line
 * forms of states and transitions back into objects built from the processes' wrappers.
 * readTransition parses the edge list itself and hands the rest of the line to readState. A
 * runtime failure while parsing is caught and rethrown as a ProtocolException that quotes the
 * line.
 */
package com.talvitec.model.system;

import com.talvitec.engine.ProtocolException;

import java.util.List;

/** A compiled system: its processes and variable names, whose locations and edges are the compiled document's. */
public class TalvitecSystem
{
	private final List<Process> processes;
	private final List<String> variables;

	public TalvitecSystem(List<Process> processes, List<String> variables)
	{
		this.processes = processes;
		this.variables = variables;
	}

	public int getNoOfProcesses()
	{
		return processes.size();
	}

	public Process getProcess(int i)
	{
		return processes.get(i);
	}

	/** The index of the named process, or -1. */
	public int getProcessIndex(String name)
	{
		for (Process p : processes)
			if (p.getName().equals(name))
				return p.getIndex();
		return -1;
	}

	public int getNoOfVariables()
	{
		return variables.size();
	}

	public String getVariableName(int i)
	{
		return variables.get(i);
	}

	/** Reads the line form of SystemState.toString. */
	public SystemState readState(String line) throws ProtocolException
	{
		// The limit -1 keeps trailing empty fields, so a state with no constraints still splits
		// into three fields with an empty third one.
		String[] f = line.split("\t", -1);
		try
		{
			// A line without a tab fails when f[1] is read, before the length check, and the catch
			// reports it as malformed.
			String[] l = words(f[0]), v = words(f[1]);
			// Example: for 2 processes and 3 variables, "0 4\t1 0 7\tx<=5;y>=2" fits.
			if (f.length != 3 || l.length != processes.size() || v.length != variables.size())
				throw new ProtocolException("State does not fit the system: " + line);
			SystemLocation[] locations = new SystemLocation[l.length];
			for (int i = 0; i < l.length; i++)
				locations[i] = processes.get(i).getLocation(Integer.parseInt(l[i]));
			int[] values = new int[v.length];
			for (int i = 0; i < v.length; i++)
				values[i] = Integer.parseInt(v[i]);
			return new SystemState(locations, values, new Polyhedron(f[2].isBlank() ? new String[0] : f[2].split(";")));
		}
		catch (RuntimeException e)
		{
			throw new ProtocolException("Malformed state: " + line);
		}
	}

	/** Reads the line form of Transition.toString, leaving the given source state. */
	public Transition readTransition(SystemState source, String line) throws ProtocolException
	{
		// With no tab, tab is -1 and substring throws, which is reported as malformed.
		int tab = line.indexOf('\t');
		try
		{
			String[] e = words(line.substring(0, tab));
			SystemEdge[] edges = new SystemEdge[e.length];
			for (int i = 0; i < e.length; i++)
			{
				String[] pe = e[i].split(":");
				// An edge is written as process:edge, so "1:3" is edge 3 of process 1.
				edges[i] = processes.get(Integer.parseInt(pe[0])).getEdge(Integer.parseInt(pe[1]));
			}
			return new Transition(source, edges, readState(line.substring(tab + 1)));
		}
		catch (RuntimeException ex)
		{
			throw new ProtocolException("Malformed transition: " + line);
		}
	}

	private static String[] words(String s)
	{
		// Blank text gives no words rather than one empty word, so an empty field means zero
		// entries.
		return s.isBlank() ? new String[0] : s.trim().split(" +");
	}
}
