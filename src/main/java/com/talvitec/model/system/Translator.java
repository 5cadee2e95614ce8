/*
 * Rewrites label text for one process by swapping each whole identifier that names a parameter for
 * its argument text, leaving everything else unchanged.
 */
package com.talvitec.model.system;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Turns a template's label text into its process's text by replacing parameters with arguments. */
public class Translator
{
	private static final Pattern NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_]*");
	private final Map<String, String> arguments;

	public Translator(Map<String, String> arguments)
	{
		this.arguments = arguments;
	}

	public String translate(String text)
	{
		if (text == null || arguments.isEmpty())
			return text;
		Matcher m = NAME.matcher(text);
		StringBuffer out = new StringBuffer();
		while (m.find())
		{
			String arg = arguments.get(m.group());
			// With {n -> 3}, "x[n] := n1" becomes "x[3] := n1", because n1 is a different name.
			// quoteReplacement keeps $ and \ literal.
			m.appendReplacement(out, Matcher.quoteReplacement(arg == null ? m.group() : arg));
		}
		m.appendTail(out);
		return out.toString();
	}
}
