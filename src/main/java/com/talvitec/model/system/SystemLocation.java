package com.talvitec.model.system;

import com.talvitec.model.core2.Location;

/** The location a process is in: its index among the template's locations and the document's location. */
public class SystemLocation
{
	private final Process process;
	private final int index;
	private final Location location;

	public SystemLocation(Process process, int index, Location location)
	{
		this.process = process;
		this.index = index;
		this.location = location;
	}

	public Process getProcess()
	{
		return process;
	}

	public int getIndex()
	{
		return index;
	}

	public Location getLocation()
	{
		return location;
	}
}
