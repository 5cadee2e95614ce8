package com.talvitec.model.core2;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * A network of templates with its global "declaration" and "system" text; every undoable change
 * runs through execute.
 */
public class Document extends Node {
	private PrototypeDocument prototype;
	private int version, lastVersion;
	private Deque<Step> undoSteps = new ArrayDeque<>(), redoSteps = new ArrayDeque<>();

	/** One executed command with the versions before and after it. */
	private static final class Step {
		final Command command;
		final int before, after;

		Step(Command command, int before, int after) {
			this.command = command;
			this.before = before;
			this.after = after;
		}
	}

	public Document(PrototypeDocument prototype) {
		super(null);
		this.prototype = prototype;
	}

	@Override
	public PrototypeDocument getPrototype() {
		return prototype;
	}

	public void setPrototype(PrototypeDocument prototype) {
		this.prototype = prototype;
	}

	/** Rises with every executed command; undo and redo restore the version of their state. */
	public int getVersion() {
		return version;
	}

	/** A new template, not yet inserted. */
	public Template createTemplate() {
		return new Template();
	}

	public void execute(Command command) {
		command.execute();
		Step step = new Step(command, version, ++lastVersion);
		version = step.after;
		undoSteps.push(step);
		redoSteps.clear();
	}

	/** Runs the commands as one undoable step; nothing when there are none. */
	public void execute(Command... commands) {
		if (commands.length > 0)
			execute(new CompoundCommand(commands));
	}

	public void undo() throws CannotUndoException {
		if (undoSteps.isEmpty())
			throw new CannotUndoException();
		Step step = undoSteps.pop();
		step.command.undo();
		version = step.before;
		redoSteps.push(step);
	}

	public void redo() throws CannotRedoException {
		if (redoSteps.isEmpty())
			throw new CannotRedoException();
		Step step = redoSteps.pop();
		step.command.execute();
		version = step.after;
		undoSteps.push(step);
	}

	/**
	 * The element or property at a path, null when none. Form (indices 1-based, counting nodes of
	 * that kind): /nta, /nta/declaration, /nta/system, /nta/template[i] then /name, /parameter,
	 * /declaration, /location[j] or /transition[j], below those /name, /label[@kind='guard'] (any
	 * property name in the quotes) or /nail[k].
	 */
	public Element resolveXPath(String path) {
		String[] steps = path.trim().split("/");
		if (steps.length < 2 || !steps[0].isEmpty() || !steps[1].equals("nta"))
			return null;
		Element e = this;
		for (int i = 2; i < steps.length && e != null; i++) {
			String step = steps[i];
			int open = step.indexOf('[');
			if (step.startsWith("label[@kind='"))
				e = e.getLocalProperty(step.substring(13, step.length() - 2));
			else if (open < 0)
				e = e.getLocalProperty(step);
			else if (e instanceof Node)
				e = child((Node)e, step.substring(0, open), Integer.parseInt(step.substring(open + 1, step.length() - 1)));
			else
				e = null;
		}
		return e;
	}

	private static Node child(Node parent, String tag, int index) {
		for (Node n = parent.getFirst(); n != null; n = n.getNext())
			if (tag.equals(tagOf(n)) && --index == 0)
				return n;
		return null;
	}

	private static String tagOf(Node n) {
		return n instanceof Template ? "template" : n instanceof Location ? "location" : n instanceof Edge ? "transition" : "nail";
	}

	/** Writes the document to a file in the format toXml gives. */
	public void save(String file) {
		try {
			Files.write(Paths.get(file), toXml().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The file text: the current DOCTYPE and every local property of the format. */
	public String toXml() {
		ResourceBundle ids = ResourceBundle.getBundle("com.talvitec.resource.talvitec");
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
		out.append("<!DOCTYPE nta PUBLIC \"").append(ids.getString("publicID")).append("\" \"")
				.append(ids.getString("systemID")).append("\">\n<nta>\n");
		label(out, "\t", this, "declaration", "declaration");
		Map<Node, String> locationIds = new IdentityHashMap<>();
		for (Node t = first; t != null; t = t.next) {
			out.append("\t<template>\n");
			for (String name : new String[] { "name", "parameter", "declaration" })
				label(out, "\t\t", t, name, name);
			String init = null;
			for (Node l = t.first; l != null; l = l.next) {
				if (!(l instanceof Location))
					continue;
				String id = "id" + locationIds.size();
				locationIds.put(l, id);
				if (l.hasFlag("init"))
					init = id;
				out.append("\t\t<location id=\"").append(id).append('"');
				position(out, l);
				out.append(">\n");
				label(out, "\t\t\t", l, "name", "name");
				for (String kind : new String[] { "invariant", "comments" })
					label(out, "\t\t\t", l, "label", kind);
				for (String flag : new String[] { "urgent", "committed" })
					if (l.hasFlag(flag))
						out.append("\t\t\t<").append(flag).append("/>\n");
				out.append("\t\t</location>\n");
			}
			if (init != null)
				out.append("\t\t<init ref=\"").append(init).append("\"/>\n");
			for (Node e = t.first; e != null; e = e.next) {
				if (!(e instanceof Edge))
					continue;
				out.append("\t\t<transition");
				position(out, e);
				out.append(">\n\t\t\t<source ref=\"").append(locationIds.get(((Edge)e).getSource()))
						.append("\"/>\n\t\t\t<target ref=\"").append(locationIds.get(((Edge)e).getTarget())).append("\"/>\n");
				for (String kind : new String[] { "select", "guard", "synchronisation", "assignment", "comments" })
					label(out, "\t\t\t", e, "label", kind);
				for (Node n = e.first; n != null; n = n.next) {
					out.append("\t\t\t<nail");
					position(out, n);
					out.append("/>\n");
				}
				out.append("\t\t</transition>\n");
			}
			out.append("\t</template>\n");
		}
		label(out, "\t", this, "system", "system");
		return out.append("</nta>\n").toString();
	}

	/** Writes the local attributes x, y and color of e. */
	private static void position(StringBuilder out, Element e) {
		for (String name : new String[] { "x", "y", "color" })
			if (e.isPropertyLocal(name))
				out.append(' ').append(name).append("=\"").append(escape(e.getLocalProperty(name).getValue().toString())).append('"');
	}

	private static void label(StringBuilder out, String indent, Element e, String tag, String name) {
		if (!e.isPropertyLocal(name))
			return;
		Property p = e.getLocalProperty(name);
		out.append(indent).append('<').append(tag);
		if (tag.equals("label"))
			out.append(" kind=\"").append(name).append('"');
		position(out, p);
		out.append('>').append(escape(p.getValue().toString())).append("</").append(tag).append(">\n");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A deep copy with the same prototype and version and no undo history. */
	@Override
	public Object clone() throws CloneNotSupportedException {
		Document copy = (Document)super.clone();
		copy.undoSteps = new ArrayDeque<>();
		copy.redoSteps = new ArrayDeque<>();
		return copy;
	}

	@Override
	public void accept(Visitor visitor) throws Exception {
		visitor.visitDocument(this);
	}
}
