package standin;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/** Stand-in for the engine program: answers the line protocol on standard input and output, or on a loopback TCP port given as argument. */
public final class Server
{
	static final int BOUND = 100000;

	/** A state: location indices, variable values and the clock constraints as sorted text. */
	static final class State
	{
		final int[] locs, vars;
		final TreeSet<String> cons;

		State(int[] locs, int[] vars, TreeSet<String> cons)
		{
			this.locs = locs;
			this.vars = vars;
			this.cons = cons;
		}

		@Override
		public String toString()
		{
			StringBuilder b = new StringBuilder();
			for (int l : locs)
				b.append(b.length() == 0 ? "" : " ").append(l);
			b.append('\t');
			for (int i = 0; i < vars.length; i++)
				b.append(i == 0 ? "" : " ").append(vars[i]);
			return b.append('\t').append(String.join(";", cons)).toString();
		}
	}

	private final BufferedReader in;
	private final PrintWriter out;
	private Model model;

	Server(InputStream in, OutputStream out)
	{
		this.in = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
		this.out = new PrintWriter(new java.io.OutputStreamWriter(out, StandardCharsets.UTF_8), true);
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length == 0)
		{
			new Server(System.in, System.out).run();
			return;
		}
		try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 5, InetAddress.getLoopbackAddress()))
		{
			for (;;)
			{
				Socket s = server.accept();
				new Thread(() -> {
					try (s)
					{
						new Server(s.getInputStream(), s.getOutputStream()).run();
					}
					catch (Exception e)
					{
					}
				}).start();
			}
		}
	}

	/*
	 * Requests: "SYSTEM n" and the n lines of the document's XML text; "INIT"; "TRANSITIONS\t<state>";
	 * "QUERY\t<options>\t<formula>". A state is "<location indices>\t<values>\t<constraint;...>".
	 * Answers: PROBLEM, PROCESS and VARIABLE lines, then OK or FAIL; a STATE line, then OK; TRANS
	 * "<process:edge ...>\t<state>" lines, then OK; LENGTH and CURRENT progress and the trace's STATE
	 * lines, then "RESULT\t<T, F or E>[\t<reason>]". A request that fails answers "ERROR\t<message>".
	 */
	void run() throws Exception
	{
		for (String line = in.readLine(); line != null; line = in.readLine())
		{
			String[] f = line.split("\t", -1);
			try
			{
				if (f[0].startsWith("SYSTEM "))
				{
					StringBuilder xml = new StringBuilder();
					for (int n = Integer.parseInt(f[0].substring(7)); n > 0; n--)
						xml.append(in.readLine()).append('\n');
					compile(xml.toString());
				}
				else if (model == null)
					out.println("ERROR\tNo system");
				else if (f[0].equals("INIT"))
					out.println("STATE\t" + initial() + "\nOK");
				else if (f[0].equals("TRANSITIONS"))
				{
					for (Object[] step : steps(parse(f)))
						out.println("TRANS\t" + step[0] + "\t" + step[1]);
					out.println("OK");
				}
				else if (f[0].equals("QUERY"))
					out.println(query(f[1], f[2].trim()));
				else
					out.println("ERROR\tUnknown request " + f[0]);
			}
			catch (Exception e)
			{
				out.println("ERROR\t" + e);
			}
		}
	}

	private void compile(String xml) throws Exception
	{
		model = null;
		Model m = new Model(xml);
		m.problems.forEach(out::println);
		if (!m.problems.isEmpty())
		{
			out.println("FAIL");
			return;
		}
		for (Model.Proc p : m.procs)
		{
			StringBuilder b = new StringBuilder("PROCESS\t" + p.name + "\t" + p.template);
			p.args.forEach((k, v) -> b.append('\t').append(k).append('\t').append(v));
			out.println(b);
		}
		m.varNames.forEach(v -> out.println("VARIABLE\t" + v));
		model = m;
		out.println("OK");
	}

	State initial()
	{
		int[] locs = new int[model.procs.size()];
		TreeSet<String> cons = new TreeSet<String>();
		for (String c : model.clocks)
			cons.add(c + ">=0");
		for (int p = 0; p < locs.length; p++)
		{
			locs[p] = model.procs.get(p).init;
			model.procs.get(p).invClock.get(locs[p]).forEach(c -> cons.add(c.toString()));
		}
		return new State(locs, model.values(), cons);
	}

	private State parse(String[] f)
	{
		int[] locs = Arrays.stream(f[1].trim().split(" +")).filter(s -> !s.isEmpty()).mapToInt(Integer::parseInt).toArray();
		int[] vars = Arrays.stream(f[2].trim().split(" +")).filter(s -> !s.isEmpty()).mapToInt(Integer::parseInt).toArray();
		TreeSet<String> cons = new TreeSet<String>();
		for (String c : f[3].split(";"))
			if (!c.isEmpty())
				cons.add(c);
		if (locs.length != model.procs.size() || vars.length != model.varNames.size())
			throw new IllegalArgumentException("State does not fit the system");
		return new State(locs, vars, cons);
	}

	/** The enabled steps of a state, each as {edges "process:edge ...", target state}. */
	List<Object[]> steps(State s)
	{
		List<Object[]> out = new ArrayList<Object[]>();
		boolean committed = false;
		for (int p = 0; p < s.locs.length; p++)
			committed |= model.procs.get(p).committed.get(s.locs[p]);
		for (int p = 0; p < s.locs.length; p++)
			for (Model.Edge e : model.procs.get(p).edges)
				if (e.src == s.locs[p] && e.chan < 0)
				{
					if (!committed || model.procs.get(p).committed.get(s.locs[p]))
						step(out, s, p, e, -1, null);
				}
				else if (e.src == s.locs[p] && e.send)
					for (int q = 0; q < s.locs.length; q++)
						for (Model.Edge g : model.procs.get(q).edges)
							if (q != p && g.src == s.locs[q] && g.chan == e.chan && !g.send
									&& (!committed || model.procs.get(p).committed.get(s.locs[p]) || model.procs.get(q).committed.get(s.locs[q])))
								step(out, s, p, e, q, g);
		return out;
	}

	private void step(List<Object[]> out, State s, int p, Model.Edge e, int q, Model.Edge g)
	{
		for (Expr c : e.guard)
			if (c.eval(s.vars, s.locs, false) == 0)
				return;
		if (g != null)
			for (Expr c : g.guard)
				if (c.eval(s.vars, s.locs, false) == 0)
					return;
		State t = new State(s.locs.clone(), s.vars.clone(), new TreeSet<String>(s.cons));
		take(t, p, e);
		if (g != null)
			take(t, q, g);
		for (int i = 0; i < t.vars.length; i++)
			if (t.vars[i] < model.ranges.get(i)[0] || t.vars[i] > model.ranges.get(i)[1])
				return;
		for (int i = 0; i < t.locs.length; i++)
			for (Expr c : model.procs.get(i).invData.get(t.locs[i]))
				if (c.eval(t.vars, t.locs, false) == 0)
					return;
		out.add(new Object[] { p + ":" + e.index + (g == null ? "" : " " + q + ":" + g.index), t });
	}

	/** Takes one edge: leaves the source invariant, adds the guard's clock constraints, assigns and resets, enters the target invariant. */
	private void take(State t, int p, Model.Edge e)
	{
		Model.Proc proc = model.procs.get(p);
		proc.invClock.get(e.src).forEach(c -> t.cons.remove(c.toString()));
		e.clockGuard.forEach(c -> t.cons.add(c.toString()));
		for (Expr[] a : e.assign)
		{
			int v = a[1].eval(t.vars, t.locs, false);
			if (a[0].op.equals("var"))
				t.vars[a[0].n] = v;
			else
			{
				t.cons.removeIf(c -> Model.mentions(c, a[0].text));
				t.cons.add(a[0].text + ">=" + v);
			}
		}
		t.locs[p] = e.dst;
		proc.invClock.get(e.dst).forEach(c -> t.cons.add(c.toString()));
	}

	/** Checks E<> p or A[] p by breadth-first search; answers the trace as STATE lines when the options ask for "trace", and the RESULT line. */
	private String query(String options, String formula)
	{
		boolean reach = formula.startsWith("E<>");
		if (!reach && !formula.startsWith("A[]"))
			return "RESULT\tE\tOnly E<> p and A[] p queries are supported";
		Expr p;
		try
		{
			Parser parser = new Parser(formula.substring(3), model.queryNames::get);
			p = parser.expr();
			parser.end();
		}
		catch (Parser.Syntax e)
		{
			return "RESULT\tE\t" + e.getMessage();
		}
		if (p.hasClock())
			return "RESULT\tE\tClock constraints in queries are not supported";
		out.println("LENGTH\t" + BOUND);
		Map<String, State> parent = new HashMap<String, State>();
		ArrayDeque<State> queue = new ArrayDeque<State>();
		State init = initial();
		parent.put(init.toString(), null);
		queue.add(init);
		for (int count = 1; !queue.isEmpty(); count++)
		{
			State s = queue.poll();
			List<Object[]> steps = steps(s);
			if ((p.eval(s.vars, s.locs, steps.isEmpty()) != 0) == reach)
			{
				StringBuilder trace = new StringBuilder();
				for (State t = s; t != null && Arrays.asList(options.split(" ")).contains("trace"); t = parent.get(t.toString()))
					trace.insert(0, "STATE\t" + t + "\n");
				return trace + "RESULT\t" + (reach ? "T" : "F");
			}
			if (count % 1000 == 0)
				out.println("CURRENT\t" + count);
			if (count >= BOUND)
				return "RESULT\tE\tMore than " + BOUND + " states";
			for (Object[] step : steps)
				if (!parent.containsKey(step[1].toString()))
				{
					parent.put(step[1].toString(), s);
					queue.add((State) step[1]);
				}
		}
		return "RESULT\t" + (reach ? "F" : "T");
	}
}
