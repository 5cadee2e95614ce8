package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stand-in for the engine program: reads the text of a declaration, label or query into resolved expressions. */
final class Parser
{
	/** A syntax or name error at a 1-based line and column range of the text. */
	static final class Syntax extends RuntimeException
	{
		final int line, col, endLine, endCol;

		Syntax(Tok t, String message)
		{
			super(message);
			line = t.line;
			col = t.col;
			endLine = t.line;
			endCol = t.col + Math.max(1, t.text.length());
		}
	}

	static final class Tok
	{
		final String text;
		final int line, col, start, end;
		final boolean word;

		Tok(String text, int line, int col, int start, int end, boolean word)
		{
			this.text = text;
			this.line = line;
			this.col = col;
			this.start = start;
			this.end = end;
			this.word = word;
		}
	}

	private static final Pattern TOKEN = Pattern.compile(
			"\\s+|//[^\\n]*|/\\*(?s:.*?)\\*/|([A-Za-z_][A-Za-z0-9_]*|[0-9]+)|(<=|>=|==|!=|&&|\\|\\||:=|\\+=|-=|\\+\\+|--|[-+*/%<>=!(),;\\[\\]:&?.])|(.)");
	private final List<Tok> toks = new ArrayList<Tok>();
	final String source;
	private final Function<String, Expr> names;
	private int pos;

	/** names resolves a name, or a qualified name P.x, to its expression, or gives null. */
	Parser(String source, Function<String, Expr> names)
	{
		this.source = source == null ? "" : source;
		this.names = names;
		Matcher m = TOKEN.matcher(this.source);
		int line = 1, lineStart = 0;
		while (m.find())
		{
			if (m.group(3) != null)
				throw new Syntax(new Tok(m.group(), line, m.start() - lineStart + 1, 0, 0, false), "Unexpected character " + m.group());
			if (m.group(1) != null || m.group(2) != null)
				toks.add(new Tok(m.group(), line, m.start() - lineStart + 1, m.start(), m.end(), m.group(1) != null));
			for (int i = m.start(); i < m.end(); i++)
				if (this.source.charAt(i) == '\n')
				{
					line++;
					lineStart = i + 1;
				}
		}
		toks.add(new Tok("", line, this.source.length() - lineStart + 1, this.source.length(), this.source.length(), false));
	}

	Tok peek()
	{
		return toks.get(pos);
	}

	boolean atEnd()
	{
		return pos == toks.size() - 1;
	}

	Tok next()
	{
		Tok t = peek();
		if (!atEnd())
			pos++;
		return t;
	}

	boolean accept(String s)
	{
		if (!peek().text.equals(s))
			return false;
		next();
		return true;
	}

	Tok expect(String s)
	{
		if (!peek().text.equals(s))
			throw error(atEnd() ? "Expected " + s + " at the end" : "Expected " + s);
		return next();
	}

	Tok name()
	{
		if (!peek().word || Character.isDigit(peek().text.charAt(0)))
			throw error("Expected a name");
		return next();
	}

	Syntax error(String message)
	{
		return new Syntax(peek(), atEnd() ? message : message + " before " + peek().text);
	}

	void end()
	{
		if (!atEnd())
			throw error("Syntax error");
	}

	Expr expr()
	{
		return binary(1);
	}

	private Expr binary(int prec)
	{
		if (prec == 6)
			return unary();
		Expr e = binary(prec + 1);
		for (;;)
		{
			String op = peek().text.equals("and") ? "&&" : peek().text.equals("or") ? "||" : peek().text;
			if (peek().word && !op.equals("&&") && !op.equals("||") || Expr.prec(op) != prec)
				return e;
			next();
			e = new Expr(op, e, binary(prec + 1), 0, 0, null);
		}
	}

	private Expr unary()
	{
		if (accept("-"))
			return new Expr("neg", unary(), null, 0, 0, null);
		if (accept("!") || accept("not"))
			return new Expr("!", unary(), null, 0, 0, null);
		if (accept("("))
		{
			Expr e = expr();
			expect(")");
			return e;
		}
		Tok t = peek();
		if (t.word && Character.isDigit(t.text.charAt(0)))
			return Expr.num(Integer.parseInt(next().text));
		if (accept("true"))
			return Expr.num(1);
		if (accept("false"))
			return Expr.num(0);
		String n = name().text;
		if (accept("."))
			n += "." + name().text;
		Expr e = names.apply(n);
		if (e == null)
			throw new Syntax(t, "Unknown name " + n);
		return e;
	}

	/** The expression of a name that can be assigned: a variable or a clock. */
	Expr target()
	{
		Tok t = peek();
		Expr e = unary();
		if (!e.op.equals("var") && !e.op.equals("clock"))
			throw new Syntax(t, "Not assignable: " + t.text);
		return e;
	}

	String text(int fromTok, int toTok)
	{
		return source.substring(toks.get(fromTok).start, toks.get(toTok - 1).end);
	}

	int position()
	{
		return pos;
	}
}
