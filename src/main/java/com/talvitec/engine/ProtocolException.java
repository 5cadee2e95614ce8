package com.talvitec.engine;

/** A malformed answer from the engine, or a malformed state or transition line. */
public class ProtocolException extends EngineException
{
	public ProtocolException(String message)
	{
		super(message);
	}
}
