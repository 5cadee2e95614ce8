package com.talvitec.engine;

/** A failure to reach the engine or to get an answer from it. */
public class EngineException extends Exception
{
	public EngineException(String message)
	{
		super(message);
	}

	public EngineException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
