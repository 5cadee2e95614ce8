package com.talvitec.engine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The connection to the engine: a local program on standard input and output, or a server over TCP. */
public class EngineStub
{
	public static final int LOCAL = 1;
	public static final int SERVER = 2;
	public static final int BOTH = 3;

	private String serverPath;
	private String serverHost = "localhost";
	private int serverPort;
	private int mode = BOTH;

	private java.lang.Process program;
	private Socket socket;
	private BufferedReader in;
	private Writer out;
	/** Rises on each connect, so that state kept by the engine can be known to be lost. */
	protected int session;
	private volatile boolean cancelled;

	public void setServerPath(String path)
	{
		serverPath = path;
	}

	public void setServerHost(String host)
	{
		serverHost = host;
	}

	public void setServerPort(int port)
	{
		serverPort = port;
	}

	public void setConnectionMode(int mode)
	{
		this.mode = mode;
	}

	/** Connects unless connected: LOCAL starts the program, SERVER opens the socket, BOTH tries the program first. */
	public synchronized void connect() throws EngineException
	{
		if (out != null)
			return;
		if (cancelled)
		{
			cancelled = false;
			throw new EngineException("Cancelled");
		}
		IOException failure = null;
		String reason = "";
		if (mode != SERVER)
			try
			{
				program = new ProcessBuilder(serverPath).redirectError(ProcessBuilder.Redirect.INHERIT).start();
				open(program.getInputStream(), program.getOutputStream());
				return;
			}
			catch (IOException e)
			{
				failure = e;
			}
		if (mode != LOCAL)
			try
			{
				socket = new Socket(serverHost, serverPort);
				open(socket.getInputStream(), socket.getOutputStream());
				return;
			}
			catch (IOException e)
			{
				// In BOTH mode the message names the local failure too.
				reason = failure == null ? "" : failure.getMessage() + "; ";
				failure = e;
			}
		disconnect();
		throw new EngineException("Cannot connect to the engine: " + reason + failure.getMessage(), failure);
	}

	private void open(java.io.InputStream i, java.io.OutputStream o)
	{
		in = new BufferedReader(new InputStreamReader(i, StandardCharsets.UTF_8));
		out = new OutputStreamWriter(o, StandardCharsets.UTF_8);
		session++;
	}

	public synchronized void disconnect()
	{
		try
		{
			if (out != null)
				out.close();
			if (socket != null)
				socket.close();
		}
		catch (IOException e)
		{
		}
		if (program != null)
			program.destroy();
		program = null;
		socket = null;
		in = null;
		out = null;
	}

	/** Stops the request in progress from another thread: the connection closes and the waiting call fails, without a retry. */
	public void cancel()
	{
		cancelled = true;
		java.lang.Process p = program;
		Socket s = socket;
		if (p != null)
			p.destroy();
		try
		{
			if (s != null)
				s.close();
		}
		catch (IOException e)
		{
		}
	}

	protected synchronized boolean isConnected()
	{
		return out != null;
	}

	/** Sends the lines of one request, connecting first when not connected. */
	protected synchronized void send(List<String> lines) throws EngineException
	{
		connect();
		try
		{
			for (String line : lines)
				out.write(line + "\n");
			out.flush();
		}
		catch (IOException e)
		{
			disconnect();
			throw new EngineException("Lost the engine: " + e.getMessage(), e);
		}
	}

	/** Reads one line of the answer. */
	protected synchronized String receive() throws EngineException
	{
		try
		{
			String line = in == null ? null : in.readLine();
			if (line != null)
				return line;
		}
		catch (IOException e)
		{
		}
		disconnect();
		throw new EngineException("The engine closed the connection");
	}
}
