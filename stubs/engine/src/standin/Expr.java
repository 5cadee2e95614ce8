package standin;

/** Stand-in for the engine program: a resolved expression of a label, declaration or query. */
final class Expr
{
	/** num, var, clock, chan, loc, deadlock, a unary op (neg, !) or a binary op. */
	final String op;
	final Expr a, b;
	final int n, m;
	final String text;

	Expr(String op, Expr a, Expr b, int n, int m, String text)
	{
		this.op = op;
		this.a = a;
		this.b = b;
		this.n = n;
		this.m = m;
		this.text = text;
	}

	static Expr num(int n)
	{
		return new Expr("num", null, null, n, 0, null);
	}

	boolean hasClock()
	{
		return op.equals("clock") || a != null && a.hasClock() || b != null && b.hasClock();
	}

	int eval(int[] vars, int[] locs, boolean deadlock)
	{
		switch (op)
		{
			case "num": return n;
			case "var": return vars[n];
			case "loc": return locs[n] == m ? 1 : 0;
			case "deadlock": return deadlock ? 1 : 0;
			case "neg": return -a.eval(vars, locs, deadlock);
			case "!": return a.eval(vars, locs, deadlock) == 0 ? 1 : 0;
			case "&&": return a.eval(vars, locs, deadlock) != 0 && b.eval(vars, locs, deadlock) != 0 ? 1 : 0;
			case "||": return a.eval(vars, locs, deadlock) != 0 || b.eval(vars, locs, deadlock) != 0 ? 1 : 0;
			default:
		}
		if (b == null)
			throw new IllegalStateException(text + " has no value");
		int x = a.eval(vars, locs, deadlock), y = b.eval(vars, locs, deadlock);
		switch (op)
		{
			case "+": return x + y;
			case "-": return x - y;
			case "*": return x * y;
			case "/": return x / y;
			case "%": return x % y;
			case "<": return x < y ? 1 : 0;
			case "<=": return x <= y ? 1 : 0;
			case "==": return x == y ? 1 : 0;
			case "!=": return x != y ? 1 : 0;
			case ">=": return x >= y ? 1 : 0;
			default: return x > y ? 1 : 0;
		}
	}

	static int prec(String op)
	{
		switch (op)
		{
			case "||": return 1;
			case "&&": return 2;
			case "<": case "<=": case "==": case "!=": case ">=": case ">": return 3;
			case "+": case "-": return 4;
			case "*": case "/": case "%": return 5;
			default: return 6;
		}
	}

	private String sub(Expr e, boolean right)
	{
		int p = prec(e.op), q = prec(op);
		return p < q || right && p == q && q < 6 ? "(" + e + ")" : e.toString();
	}

	@Override
	public String toString()
	{
		if (op.equals("num"))
			return Integer.toString(n);
		if (a == null)
			return text;
		if (b == null)
			return (op.equals("neg") ? "-" : op) + sub(a, true);
		return sub(a, false) + op + sub(b, true);
	}
}
