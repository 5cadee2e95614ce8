package com.talvitec.engine;

/** An error or warning the engine found, at a property of the document (an XPath) and a 1-based line and column range. */
public class Problem
{
	private final String type;
	private final String path;
	private final int firstLine, firstColumn, lastLine, lastColumn;
	private final String message;

	public Problem(String type, String path, int firstLine, int firstColumn, int lastLine, int lastColumn, String message)
	{
		this.type = type;
		this.path = path;
		this.firstLine = firstLine;
		this.firstColumn = firstColumn;
		this.lastLine = lastLine;
		this.lastColumn = lastColumn;
		this.message = message;
	}

	/** "error" or "warning". */
	public String getType()
	{
		return type;
	}

	public String getPath()
	{
		return path;
	}

	public int getFirstLine()
	{
		return firstLine;
	}

	public int getFirstColumn()
	{
		return firstColumn;
	}

	public int getLastLine()
	{
		return lastLine;
	}

	public int getLastColumn()
	{
		return lastColumn;
	}

	public String getMessage()
	{
		return message;
	}

	@Override
	public String toString()
	{
		return type + " " + path + " " + firstLine + ":" + firstColumn + ": " + message;
	}
}
