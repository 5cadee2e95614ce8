/*
 * Watches the compiled system for one owner, chosen by the constructor. For a simulator, it
 * records each new system and calls loadSystem with the one seen before it, which is null the
 * first time. For a message chart, it revalidates the chart and its header and repaints.
 */
package com.talvitec.gui.simulator;

import com.talvitec.model.system.TalvitecSystem;

import java.util.Observable;
import java.util.Observer;

/** Follows the compiled system: the simulator rebuilds its panels, the message chart repaints. */
final class SystemObserver implements Observer
{
	private Simulator simulator;
	private JMSCLog log;
	private TalvitecSystem last;

	SystemObserver(Simulator simulator)
	{
		this.simulator = simulator;
	}

	SystemObserver(JMSCLog log)
	{
		this.log = log;
	}

	public final void update(Observable o, Object value)
	{
		// Each constructor sets only one owner, so a null simulator means the log constructor was
		// used.
		if (simulator != null)
		{
			TalvitecSystem old = last;
			// The notified value must be a TalvitecSystem or null.
			last = (TalvitecSystem) value;
			simulator.loadSystem(old);
		}
		else
		{
			log.logView.revalidate();
			log.getColumnHeader().getView().revalidate();
			log.repaint();
		}
	}
}
