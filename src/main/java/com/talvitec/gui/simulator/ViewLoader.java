package com.talvitec.gui.simulator;

import com.talvitec.engine.Engine;
import com.talvitec.engine.EngineException;
import com.talvitec.gui.Task;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.TalvitecSystem;

import java.awt.EventQueue;
import java.util.Vector;

/** Starts the trace of a newly loaded system at its initial state, which the engine computes. */
final class ViewLoader implements Runnable, Task
{
	private Simulator simulator;
	private TalvitecSystem system;

	ViewLoader(Simulator simulator, TalvitecSystem system)
	{
		this.simulator = simulator;
		this.system = system;
	}

	public final void run()
	{
		if (simulator.getCurrentSystem() == system)
			simulator.updater.execute(this);
	}

	public final void execute(Engine engine) throws EngineException
	{
		Vector<SystemState> states = new Vector<SystemState>();
		states.add(engine.getInitialState(system));
		EventQueue.invokeLater(() -> {
			// A trace set since the load, such as the verifier's, stays.
			if (simulator.getCurrentSystem() == system && simulator.trace.getSize() == 0)
				simulator.setTrace(states, 0);
		});
	}
}
