package com.talvitec.gui.simulator;

import javax.swing.ListModel;

/** The rows of a trace as the message chart reads them: states and transitions in turn. */
public interface MessageModel extends ListModel
{
	/** The number of transitions (messages) in the trace. */
	int getCount();
}
