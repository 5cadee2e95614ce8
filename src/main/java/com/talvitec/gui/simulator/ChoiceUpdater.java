package com.talvitec.gui.simulator;

import com.talvitec.gui.Task;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.TalvitecSystem;
import com.talvitec.model.system.Transition;

import java.awt.EventQueue;
import java.util.Vector;

/** Asks the engine for the transitions enabled in the simulator's current state and hands them back. */
class ChoiceUpdater
{
	private Simulator simulator;

	ChoiceUpdater(Simulator simulator)
	{
		this.simulator = simulator;
	}

	/** Called on the event thread when the current state has changed. */
	final void update()
	{
		TalvitecSystem system = simulator.getCurrentSystem();
		SystemState state = simulator.currentState;
		execute(engine -> {
			Vector<Transition> transitions = engine.getTransitions(system, state);
			EventQueue.invokeLater(() -> {
				// An answer for a state that is no longer current is dropped.
				if (simulator.currentState == state)
				{
					simulator.setChoices(transitions);
					simulator.updated = true;
					simulator.doSelectChoice = true;
					simulator.scheduleRefresh();
				}
			});
		});
	}

	/** Runs the task on the engine thread. */
	void execute(Task task)
	{
		simulator.inspector.executeTask(task);
	}
}
