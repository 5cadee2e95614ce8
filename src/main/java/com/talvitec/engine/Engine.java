package com.talvitec.engine;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Template;
import com.talvitec.model.system.Process;
import com.talvitec.model.system.SystemState;
import com.talvitec.model.system.TalvitecSystem;
import com.talvitec.model.system.Transition;
import com.talvitec.model.system.Translator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

/** The engine client: requests and answers are tab-separated text lines (see stubs/engine/src/standin/Server.java). */
public class Engine extends EngineStub
{
	private final Map<TalvitecSystem, List<String>> requests = new WeakHashMap<TalvitecSystem, List<String>>();
	private TalvitecSystem loaded;
	private int loadedSession;

	/** Compiles the document; returns null and adds the Problems when it does not compile. */
	public synchronized TalvitecSystem getSystem(Document doc, Vector problems)
	{
		try
		{
			List<String> request = systemRequest(doc.toXml());
			loaded = null; // the engine drops its system before it compiles the new one
			List<String> answer = call(null, request, null);
			List<Process> processes = new ArrayList<Process>();
			List<String> variables = new ArrayList<String>();
			for (String line : answer)
			{
				String[] f = line.split("\t", -1);
				if (f[0].equals("PROBLEM"))
					problems.add(new Problem(f[1], f[2], Integer.parseInt(f[3]), Integer.parseInt(f[4]),
							Integer.parseInt(f[5]), Integer.parseInt(f[6]), f[7]));
				else if (f[0].equals("VARIABLE"))
					variables.add(f[1]);
				else if (f[0].equals("PROCESS"))
				{
					Map<String, String> args = new HashMap<String, String>();
					for (int i = 3; i + 1 < f.length; i += 2)
						args.put(f[i], f[i + 1]);
					processes.add(new Process(f[1], processes.size(), findTemplate(doc, f[2]), new Translator(args)));
				}
			}
			if (!answer.get(answer.size() - 1).equals("OK"))
				return null;
			TalvitecSystem system = new TalvitecSystem(processes, variables);
			requests.put(system, request);
			loaded = system;
			loadedSession = session;
			return system;
		}
		catch (EngineException | RuntimeException e)
		{
			problems.add(new Problem("error", "/nta", 1, 1, 1, 1, e.getMessage()));
			return null;
		}
	}

	public SystemState getInitialState(TalvitecSystem system) throws EngineException
	{
		return system.readState(call(system, Arrays.asList("INIT"), null).get(0).substring(6));
	}

	/** The transitions enabled in the state, each with its target state. */
	public Vector<Transition> getTransitions(TalvitecSystem system, SystemState state) throws EngineException
	{
		Vector<Transition> result = new Vector<Transition>();
		List<String> answer = call(system, Arrays.asList("TRANSITIONS\t" + state), null);
		for (String line : answer.subList(0, answer.size() - 1))
			result.add(system.readTransition(state, line.substring(6)));
		return result;
	}

	/** Checks a formula: T satisfied, F not, M maybe, E could not be checked; the trace goes to the feedback. */
	public char query(TalvitecSystem system, String options, String formula, QueryFeedback feedback) throws EngineException
	{
		String request = "QUERY\t" + options.replaceAll("\\s+", " ") + "\t" + formula.replaceAll("\\s+", " ");
		List<String> answer = call(system, Arrays.asList(request), feedback);
		Vector<SystemState> trace = new Vector<SystemState>();
		for (String line : answer.subList(0, answer.size() - 1))
			trace.add(system.readState(line.substring(6)));
		String[] result = answer.get(answer.size() - 1).split("\t");
		if (!result[0].equals("RESULT") || result.length < 2 || result[1].length() != 1)
			throw new ProtocolException("Malformed result: " + answer.get(answer.size() - 1));
		feedback.setTrace(result[1].charAt(0), trace.isEmpty() ? null : trace, trace.size() - 1);
		return result[1].charAt(0);
	}

	/**
	 * Sends one request and returns the answer's lines, the last line included. A request about a
	 * system loads it first when the engine lacks it; a lost connection is tried once more.
	 */
	private synchronized List<String> call(TalvitecSystem system, List<String> request, QueryFeedback feedback) throws EngineException
	{
		for (int attempt = 0;; attempt++)
			try
			{
				connect();
				if (system != null && (loaded != system || loadedSession != session))
				{
					List<String> load = requests.get(system);
					if (load == null)
						throw new EngineException("The system was not compiled by this engine");
					send(load);
					if (!read(new ArrayList<String>(), null).equals("OK"))
						throw new EngineException("The system does not compile");
					loaded = system;
					loadedSession = session;
				}
				send(request);
				List<String> answer = new ArrayList<String>();
				String end = read(answer, feedback);
				if (end.startsWith("ERROR"))
					throw new EngineException(end.substring(end.indexOf('\t') + 1));
				answer.add(end);
				return answer;
			}
			catch (ProtocolException e)
			{
				throw e;
			}
			catch (EngineException e)
			{
				if (attempt > 0 || isConnected())
					throw e;
			}
	}

	/** Reads answer lines up to the last one, which it returns; progress lines go to the feedback. */
	private String read(List<String> answer, QueryFeedback feedback) throws EngineException
	{
		for (String line = receive();; line = receive())
		{
			String key = line.split("\t", 2)[0];
			if (key.equals("OK") || key.equals("FAIL") || key.equals("ERROR") || key.equals("RESULT"))
				return line;
			else if (feedback != null && key.equals("LENGTH"))
				feedback.setLength(Integer.parseInt(line.substring(7)));
			else if (feedback != null && key.equals("CURRENT"))
				feedback.setCurrent(Integer.parseInt(line.substring(8)));
			else
				answer.add(line);
		}
	}

	private static List<String> systemRequest(String text)
	{
		List<String> lines = new ArrayList<String>(Arrays.asList(text.replace("\r", "").split("\n", -1)));
		lines.add(0, "SYSTEM " + lines.size());
		return lines;
	}

	private static Template findTemplate(Document doc, String name) throws ProtocolException
	{
		for (Node n = doc.getFirst(); n != null; n = n.getNext())
			if (n instanceof Template && name.equals(n.getPropertyValue("name")))
				return (Template) n;
		throw new ProtocolException("No template " + name);
	}
}
