package com.talvitec.engine;

import java.util.Vector;

/** Receives the progress and the trace of a query while the engine checks it. */
public interface QueryFeedback
{
	void setLength(int length);

	void setCurrent(int current);

	/** The trace is a Vector of SystemState; index is the state to select in it. */
	void setTrace(char result, Vector trace, int index);
}
