/*
 * Tests PSWriter by exporting a small template to EPS in memory. It checks the header, the escaped
 * texts, and that the declared bounding box fits the drawing. Where ghostscript is installed it
 * also measures what is actually painted. A second test checks label translation and that drawing
 * without colour uses only black.
 */
package com.talvitec.model.io2;

import static org.junit.Assert.*;

import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.PrototypeDocument;
import com.talvitec.model.core2.Template;
import com.talvitec.model.system.Translator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Assume;
import org.junit.Test;

public class PSWriterTest {
	/** Two locations and an edge through one nail, with labels of every kind. */
	static Template sample() {
		// The template comes from a fresh document with an empty prototype and is never inserted
		// into it. Its elements are placed with direct insert calls.
		Template t = new Document(new PrototypeDocument()).createTemplate();
		Location a = t.createLocation(), b = t.createLocation();
		a.setProperty("name", "start");
		a.setProperty("init", Boolean.TRUE);
		a.setProperty("invariant", "x <= 5");
		// The parentheses in the name test PostScript string escaping: they must come out as '\('
		// and '\)'.
		b.setProperty("name", "(end)");
		b.setProperty("x", 100);
		b.setProperty("y", 80);
		b.setProperty("committed", Boolean.TRUE);
		Edge e = t.createEdge();
		e.setProperty("source", a);
		e.setProperty("target", b);
		// setProperty returns the new property, so this moves the guard label itself to x = -60.
		e.setProperty("guard", "x > 2").setProperty("x", -60);
		e.setProperty("synchronisation", "go!");
		e.setProperty("assignment", "x = 0");
		// The nail is inserted first and only then given x = 100.
		e.insert(e.createNail(), null);
		e.getFirst().setProperty("x", 100);
		t.insert(a, null);
		t.insert(b, a);
		t.insert(e, b);
		return t;
	}

	static String export(Template t, boolean colour, Translator translator) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		t.accept(new PSWriter(out, "", colour, "test", translator));
		// ISO-8859-1 turns the PostScript bytes into a string one to one.
		return out.toString("ISO-8859-1");
	}

	@Test
	public void writesEpsWithBoundingBoxNamesAndLabels() throws Exception {
		String eps = export(sample(), true, null);
		assertTrue(eps.startsWith("%!PS-Adobe-3.0 EPSF-3.0\n"));
		for (String text : new String[] { "(start)", "(\\(end\\))", "(x <= 5)", "(x > 2)", "(go!)", "(x = 0)", "(C)" })
			assertTrue(text, eps.contains(text));
		// The box is expected to start at the origin; only its width and height are taken.
		Matcher box = Pattern.compile("%%BoundingBox: 0 0 (\\d+) (\\d+)").matcher(eps);
		assertTrue(box.find());
		int width = Integer.parseInt(box.group(1)), height = Integer.parseInt(box.group(2));
		// From the guard left of the nail to the name right of the end; from the name above the start to the rim below.
		assertTrue(width > 180 && width < 240);
		assertTrue(height > 110 && height < 140);

		// The rest is skipped where ghostscript is not installed.
		Assume.assumeTrue(new File("/usr/bin/gs").canExecute());
		File file = File.createTempFile("template", ".eps");
		Files.write(file.toPath(), eps.getBytes("ISO-8859-1"));
		// The ghostscript bbox device reports the box of what is actually drawn. Standard error is
		// merged into standard output so that its %%BoundingBox line can be read.
		Process gs = new ProcessBuilder("gs", "-q", "-dSAFER", "-dNOPAUSE", "-dBATCH", "-sDEVICE=bbox", file.getPath())
				.redirectErrorStream(true).start();
		String painted = new String(gs.getInputStream().readAllBytes(), "ISO-8859-1");
		assertEquals(painted, 0, gs.waitFor());
		file.delete();
		// What ghostscript paints lies inside the declared box.
		Matcher inside = Pattern.compile("%%BoundingBox: (-?\\d+) (-?\\d+) (\\d+) (\\d+)").matcher(painted);
		assertTrue(painted, inside.find());
		// The painted box must lie within the origin and the declared width and height.
		assertTrue(painted, Integer.parseInt(inside.group(1)) >= 0 && Integer.parseInt(inside.group(2)) >= 0
				&& Integer.parseInt(inside.group(3)) <= width && Integer.parseInt(inside.group(4)) <= height);
	}

	@Test
	public void translatesLabelsAndDrawsBlackWithoutColour() throws Exception {
		// The translator maps the name x to y. Labels are therefore written with y, and x no
		// longer appears in them.
		String eps = export(sample(), false, new Translator(Collections.singletonMap("x", "y")));
		assertTrue(eps.contains("(y > 2)") && eps.contains("(y = 0)") && !eps.contains("(x > 2)"));
		// Splitting on a text gives one more part than it has matches. Equal counts mean every
		// colour set in the output is black.
		assertEquals(eps.split("setrgbcolor").length - 1, eps.split("0 0 0 setrgbcolor").length - 1);
	}
}
