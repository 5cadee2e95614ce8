package standin;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/** Stand-in for the engine program: compiles a document's XML text into processes, variables, clocks and edges. */
final class Model
{
	static final class Proc
	{
		String name, template;
		final Map<String, String> args = new LinkedHashMap<String, String>();
		final List<List<Expr>> invData = new ArrayList<List<Expr>>(), invClock = new ArrayList<List<Expr>>();
		final List<Boolean> committed = new ArrayList<Boolean>();
		final List<Edge> edges = new ArrayList<Edge>();
		int init = -1;
	}

	static final class Edge
	{
		int index, src, dst, chan = -1;
		boolean send;
		final List<Expr> guard = new ArrayList<Expr>(), clockGuard = new ArrayList<Expr>();
		final List<Expr[]> assign = new ArrayList<Expr[]>();
	}

	final Set<String> problems = new LinkedHashSet<String>();
	final List<String> varNames = new ArrayList<String>(), clocks = new ArrayList<String>();
	final List<int[]> ranges = new ArrayList<int[]>();
	final List<Integer> initial = new ArrayList<Integer>();
	final List<Proc> procs = new ArrayList<Proc>();
	final Map<String, Expr> queryNames = new HashMap<String, Expr>();
	private int chans;

	Model(String xml) throws Exception
	{
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Element nta = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
		Map<String, Expr> globals = new HashMap<String, Expr>();
		declare(text(child(nta, "declaration")), globals, "", "/nta/declaration");
		Map<String, Element> templates = new LinkedHashMap<String, Element>();
		Map<String, String> paths = new HashMap<String, String>();
		for (Element t : children(nta, "template"))
		{
			templates.put(text(child(t, "name")), t);
			paths.put(text(child(t, "name")), "/nta/template[" + templates.size() + "]");
		}
		queryNames.putAll(globals);
		queryNames.put("deadlock", new Expr("deadlock", null, null, 0, 0, "deadlock"));

		// the system line: instantiations P = T(args); then system P1, P2;
		Map<String, Object[]> insts = new HashMap<String, Object[]>();
		try
		{
			Parser p = new Parser(text(child(nta, "system")), globals::get);
			while (!p.atEnd() && !p.peek().text.equals("system"))
			{
				Parser.Tok name = p.name();
				p.expect("=");
				Parser.Tok tmpl = p.name();
				List<Object[]> args = new ArrayList<Object[]>();
				p.expect("(");
				while (!p.peek().text.equals(")"))
				{
					int from = p.position();
					args.add(new Object[] { p.expr(), p.text(from, p.position()), p.peek() });
					if (!p.accept(","))
						break;
				}
				p.expect(")");
				p.expect(";");
				insts.put(name.text, new Object[] { tmpl, args });
			}
			p.expect("system");
			do
			{
				Parser.Tok name = p.name();
				Object[] inst = insts.getOrDefault(name.text, new Object[] { name, new ArrayList<Object[]>() });
				Parser.Tok tmpl = (Parser.Tok) inst[0];
				if (!templates.containsKey(tmpl.text))
					throw new Parser.Syntax(tmpl, "Unknown template " + tmpl.text);
				@SuppressWarnings("unchecked")
				List<Object[]> args = (List<Object[]>) inst[1];
				Proc proc = new Proc();
				proc.name = name.text;
				proc.template = tmpl.text;
				procs.add(proc);
				instantiate(proc, templates.get(tmpl.text), paths.get(tmpl.text), args, tmpl, globals);
			}
			while (p.accept(","));
			p.expect(";");
			p.end();
		}
		catch (Parser.Syntax e)
		{
			problem("/nta/system", e);
		}
	}

	private void instantiate(Proc proc, Element t, String path, List<Object[]> args, Parser.Tok at, Map<String, Expr> globals)
	{
		Map<String, Expr> scope = new HashMap<String, Expr>(globals);
		int i = 0;
		try
		{
			Parser p = new Parser(text(child(t, "parameter")), scope::get);
			while (!p.atEnd())
			{
				p.accept("const");
				p.name();
				boolean ref = p.accept("&");
				Parser.Tok name = p.name();
				if (i >= args.size())
					throw new Parser.Syntax(at, "Too few arguments for " + proc.template);
				Expr arg = (Expr) args.get(i)[0];
				if (ref && !arg.op.equals("var") && !arg.op.equals("clock") && !arg.op.equals("chan"))
					throw new Parser.Syntax((Parser.Tok) args.get(i)[2], "Expected a variable");
				scope.put(name.text, ref ? arg : Expr.num(arg.eval(values(), null, false)));
				proc.args.put(name.text, (String) args.get(i++)[1]);
				if (!p.accept(","))
					p.end();
			}
			if (i < args.size())
				throw new Parser.Syntax(at, "Too many arguments for " + proc.template);
		}
		catch (Parser.Syntax e)
		{
			problem(path + "/parameter", e);
		}
		declare(text(child(t, "declaration")), scope, proc.name + ".", path + "/declaration");
		for (String n : scope.keySet())
			if (!globals.containsKey(n))
				queryNames.put(proc.name + "." + n, scope.get(n));
		Map<String, Integer> ids = new HashMap<String, Integer>();
		int l = 0;
		for (Element loc : children(t, "location"))
		{
			String lpath = path + "/location[" + ++l + "]";
			ids.put(loc.getAttribute("id"), l - 1);
			queryNames.put(proc.name + "." + text(child(loc, "name")), new Expr("loc", null, null, procs.size() - 1, l - 1, proc.name + "." + text(child(loc, "name"))));
			proc.committed.add(child(loc, "committed") != null);
			List<Expr> data = new ArrayList<Expr>(), clock = new ArrayList<Expr>();
			conditions(label(loc, "invariant"), scope, lpath + "/label[@kind='invariant']", data, clock);
			proc.invData.add(data);
			proc.invClock.add(clock);
		}
		Element init = child(t, "init");
		proc.init = init == null ? -1 : ids.getOrDefault(init.getAttribute("ref"), -1);
		if (proc.init < 0)
			problems.add(line("error", path, new Parser.Syntax(at, "No initial location in " + proc.template)));
		int n = 0;
		for (Element tr : children(t, "transition"))
		{
			String epath = path + "/transition[" + ++n + "]";
			Edge e = new Edge();
			e.index = n - 1;
			e.src = ids.getOrDefault(child(tr, "source").getAttribute("ref"), 0);
			e.dst = ids.getOrDefault(child(tr, "target").getAttribute("ref"), 0);
			proc.edges.add(e);
			conditions(label(tr, "guard"), scope, epath + "/label[@kind='guard']", e.guard, e.clockGuard);
			if (!label(tr, "select").isBlank())
				problems.add(line("error", epath + "/label[@kind='select']", new Parser.Syntax(new Parser(label(tr, "select"), null).peek(), "select is not supported")));
			String spath = epath + "/label[@kind='synchronisation']";
			try
			{
				Parser p = new Parser(label(tr, "synchronisation"), scope::get);
				if (!p.atEnd())
				{
					Parser.Tok c = p.peek();
					Expr ch = p.expr();
					e.send = p.accept("!");
					if (!e.send)
						p.expect("?");
					p.end();
					if (!ch.op.equals("chan"))
						throw new Parser.Syntax(c, "Not a channel: " + c.text);
					e.chan = ch.n;
				}
			}
			catch (Parser.Syntax x)
			{
				problem(spath, x);
			}
			try
			{
				Parser p = new Parser(label(tr, "assignment"), scope::get);
				while (!p.atEnd())
				{
					Parser.Tok start = p.peek();
					Expr target = p.target();
					Expr value;
					if (p.accept("++") || p.accept("--"))
						value = new Expr(p.text(p.position() - 1, p.position()).substring(1), target, Expr.num(1), 0, 0, null);
					else if (p.accept("+=") || p.accept("-="))
						value = new Expr(p.text(p.position() - 1, p.position()).substring(0, 1), target, p.expr(), 0, 0, null);
					else
					{
						if (!p.accept(":="))
							p.expect("=");
						value = p.expr();
					}
					if (value.hasClock())
						throw new Parser.Syntax(start, "Clocks can only be reset to a value");
					e.assign.add(new Expr[] { target, value });
					if (!p.accept(","))
						p.end();
				}
			}
			catch (Parser.Syntax x)
			{
				problem(epath + "/label[@kind='assignment']", x);
			}
		}
	}

	/** Splits a guard or invariant into its conjuncts without clocks and those with clocks. */
	private void conditions(String text, Map<String, Expr> scope, String path, List<Expr> data, List<Expr> clock)
	{
		try
		{
			Parser p = new Parser(text, scope::get);
			if (p.atEnd())
				return;
			List<Expr> all = new ArrayList<Expr>();
			conjuncts(p.expr(), all);
			p.end();
			for (Expr c : all)
				(c.hasClock() ? clock : data).add(c);
		}
		catch (Parser.Syntax e)
		{
			problem(path, e);
		}
	}

	private static void conjuncts(Expr e, List<Expr> out)
	{
		if (e.op.equals("&&"))
		{
			conjuncts(e.a, out);
			conjuncts(e.b, out);
		}
		else
			out.add(e);
	}

	/** Reads declarations of int (with a range), bool, const, clock and chan into the scope. */
	private void declare(String text, Map<String, Expr> scope, String prefix, String path)
	{
		try
		{
			Parser p = new Parser(text, scope::get);
			while (!p.atEnd())
			{
				boolean constant = p.accept("const");
				Parser.Tok type = p.name();
				if (!type.text.matches("int|bool|clock|chan"))
					throw new Parser.Syntax(type, "Unknown type " + type.text);
				int[] range = type.text.equals("bool") ? new int[] { 0, 1 } : new int[] { -32768, 32767 };
				if (type.text.equals("int") && p.accept("["))
				{
					range[0] = p.expr().eval(values(), null, false);
					p.expect(",");
					range[1] = p.expr().eval(values(), null, false);
					p.expect("]");
				}
				do
				{
					Parser.Tok name = p.name();
					int value = p.accept("=") ? p.expr().eval(values(), null, false) : 0;
					String full = prefix + name.text;
					if (constant)
						scope.put(name.text, Expr.num(value));
					else if (type.text.equals("clock"))
					{
						scope.put(name.text, new Expr("clock", null, null, clocks.size(), 0, full));
						clocks.add(full);
					}
					else if (type.text.equals("chan"))
						scope.put(name.text, new Expr("chan", null, null, chans++, 0, full));
					else
					{
						if (value < range[0] || value > range[1])
							throw new Parser.Syntax(name, "Initial value out of range");
						scope.put(name.text, new Expr("var", null, null, varNames.size(), 0, full));
						varNames.add(full);
						ranges.add(range);
						initial.add(value);
					}
				}
				while (p.accept(","));
				p.expect(";");
			}
		}
		catch (Parser.Syntax e)
		{
			problem(path, e);
		}
	}

	int[] values()
	{
		return initial.stream().mapToInt(Integer::intValue).toArray();
	}

	private void problem(String path, Parser.Syntax e)
	{
		problems.add(line("error", path, e));
	}

	private static String line(String type, String path, Parser.Syntax e)
	{
		return String.join("\t", "PROBLEM", type, path, "" + e.line, "" + e.col, "" + e.endLine, "" + e.endCol, e.getMessage());
	}

	static Element child(Element e, String name)
	{
		List<Element> l = children(e, name);
		return l.isEmpty() ? null : l.get(0);
	}

	static List<Element> children(Element e, String name)
	{
		List<Element> l = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && n.getNodeName().equals(name))
				l.add((Element) n);
		return l;
	}

	static String text(Element e)
	{
		return e == null ? "" : e.getTextContent();
	}

	private static String label(Element e, String kind)
	{
		for (Element l : children(e, "label"))
			if (l.getAttribute("kind").equals(kind))
				return l.getTextContent();
		return "";
	}

	/** Clock names used in a constraint text, to drop the constraints of a clock that is reset. */
	static boolean mentions(String constraint, String clock)
	{
		return Pattern.compile("(^|[^\\w.])" + Pattern.quote(clock) + "($|[^\\w.])").matcher(constraint).find();
	}
}
