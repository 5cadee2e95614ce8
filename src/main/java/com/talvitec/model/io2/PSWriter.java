/*
 * Renders one template as EPS by visiting it. Every edge is visited first and every location
 * after, so locations are painted over edge ends. Each visit appends PostScript to body and widens
 * the running box through include. visitTemplate then writes a header whose bounding box is that
 * box plus MARGIN on each side, and a prolog defining a Latin-1 Helvetica and the T, CT and C
 * procedures. A translate maps the box corner onto the margin, and the body follows. Editor y
 * points down; point negates it, so the translate uses MARGIN + maxY.
 */
package com.talvitec.model.io2;

import com.talvitec.model.core2.AbstractVisitor;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Nail;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Template;
import com.talvitec.model.system.Translator;
import unnamed.LabelLayout;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

/** Writes a template as an Encapsulated PostScript drawing, laid out as the editor shows it. */
public class PSWriter extends AbstractVisitor {
	/**
	 * LINE is the label line spacing (12); the arrow head is 2.5 * ARROW = 10 long and ARROW wide
	 * to each side.
	 */
	private static final int RADIUS = 12, FONT_SIZE = 10, LINE = FONT_SIZE + 2, ARROW = 4, MARGIN = 4;
	/**
	 * FONT and CONTEXT only measure label widths for the bounding box; the text itself is set in
	 * the prolog's Helvetica.
	 */
	private static final Font FONT = new Font("SansSerif", Font.PLAIN, FONT_SIZE);
	private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);

	private final OutputStream out;
	private final String title, release;
	private final boolean colour;
	private final Translator translator;
	private final StringBuilder body = new StringBuilder();
	/**
	 * Running box in editor coordinates, reset for each template.
	 */
	private double minX, minY, maxX, maxY;

	public PSWriter(OutputStream out, String title, boolean colour, String release) {
		this(out, title, colour, release, null);
	}

	/** With a translator, label texts are written as translator.translate gives them. */
	public PSWriter(OutputStream out, String title, boolean colour, String release, Translator translator) {
		this.out = out;
		this.title = title;
		this.colour = colour;
		this.release = release;
		this.translator = translator;
	}

	/** Draws the locations, edges and labels of the template and writes the EPS file. */
	@Override
	public void visitTemplate(Template template) throws Exception {
		body.setLength(0);
		// The box starts inverted so the first include sets all four sides.
		minX = minY = Double.MAX_VALUE;
		maxX = maxY = -Double.MAX_VALUE;
		for (Node n = template.getFirst(); n != null; n = n.getNext())
			if (n instanceof Edge)
				n.accept(this);
		for (Node n = template.getFirst(); n != null; n = n.getNext())
			if (n instanceof Location)
				n.accept(this);
		// With nothing drawn the box collapses to the origin, giving an 8 by 8 bounding box.
		if (minX > maxX)
			minX = minY = maxX = maxY = 0;
		StringBuilder eps = new StringBuilder("%!PS-Adobe-3.0 EPSF-3.0\n");
		eps.append("%%Title: ").append(comment(title)).append('\n');
		eps.append("%%Creator: ").append(comment(release)).append('\n');
		// Example: x from 100 to 300 and y from 50 to 150 give "%%BoundingBox: 0 0 208 108".
		eps.append("%%BoundingBox: 0 0 ").append((int)Math.ceil(maxX - minX + 2 * MARGIN)).append(' ')
				.append((int)Math.ceil(maxY - minY + 2 * MARGIN)).append('\n');
		eps.append("%%EndComments\n%%BeginProlog\n");
		// Helvetica is re-encoded with ISOLatin1Encoding, matching the octal escapes that string
		// writes.
		eps.append("/Helvetica findfont dup length dict begin {1 index /FID ne {def} {pop pop} ifelse} forall\n");
		eps.append("/Encoding ISOLatin1Encoding def currentdict end /Helvetica-Latin1 exch definefont pop\n");
		eps.append("/T { moveto show } bind def\n");
		// CT centres a string on the point by moving left half its width.
		eps.append("/CT { moveto dup stringwidth pop -2 div 0 rmoveto show } bind def\n");
		eps.append("/C { 0 360 arc closepath } bind def\n");
		eps.append("%%EndProlog\n");
		// Continuing the example, this translates by -96 and 154, so editor point (100, 150)
		// becomes (100, -150) and lands at (4, 4).
		eps.append("gsave\n").append(num(MARGIN - minX)).append(' ').append(num(MARGIN + maxY)).append(" translate\n");
		eps.append("1.2 setlinewidth 1 setlinejoin\n/Helvetica-Latin1 findfont ").append(FONT_SIZE).append(" scalefont setfont\n");
		eps.append(body).append("grestore\nshowpage\n%%EOF\n");
		out.write(eps.toString().getBytes(StandardCharsets.ISO_8859_1));
		// The stream is flushed, not closed; closing PSToEdit's export stream is what starts the
		// conversion.
		out.flush();
	}

	/** A circle with a second one inside when initial, U or C for urgent or committed, then its labels. */
	@Override
	public void visitLocation(Location location) throws Exception {
		int x = location.getX(), y = location.getY();
		include(x - RADIUS, y - RADIUS, x + RADIUS, y + RADIUS);
		String c = point(x, y) + " " + RADIUS + " C ";
		// The white fill hides the ends of edges drawn earlier under the circle.
		body.append("1 setgray newpath ").append(c).append("fill\n");
		setColor(location.getColor() != null ? location.getColor() : Color.black);
		body.append("newpath ").append(c).append("stroke\n");
		if (location.hasFlag("init"))
			body.append("newpath ").append(point(x, y)).append(' ').append(RADIUS - 3).append(" C stroke\n");
		// Committed wins when both flags are set.
		String mark = location.hasFlag("committed") ? "C" : location.hasFlag("urgent") ? "U" : null;
		if (mark != null)
			body.append("/Helvetica-Bold findfont ").append(RADIUS).append(" scalefont setfont (").append(mark).append(") ")
					.append(point(x, y + 4)).append(" CT /Helvetica-Latin1 findfont ").append(FONT_SIZE).append(" scalefont setfont\n");
		label(location, "name");
		label(location, "invariant");
	}

	/** The path from the rim of the source through the nails to the rim of the target, an arrow head, the labels. */
	@Override
	public void visitEdge(Edge edge) throws Exception {
		Location source = edge.getSource(), target = edge.getTarget();
		// An edge with a missing end is skipped with its nails and labels.
		if (source == null || target == null)
			return;
		int count = 2;
		for (Node n = edge.getFirst(); n != null; n = n.getNext())
			count++;
		double[] xs = new double[count], ys = new double[count];
		int i = 0;
		xs[i] = source.getX();
		ys[i++] = source.getY();
		for (Node n = edge.getFirst(); n != null; n = n.getNext(), i++) {
			xs[i] = n.getX();
			ys[i] = n.getY();
		}
		xs[i] = target.getX();
		ys[i] = target.getY();
		double minx = xs[0], miny = ys[0], maxx = xs[0], maxy = ys[0];
		for (i = 0; i < count; i++) {
			minx = Math.min(minx, xs[i]);
			miny = Math.min(miny, ys[i]);
			maxx = Math.max(maxx, xs[i]);
			maxy = Math.max(maxy, ys[i]);
		}
		// The box takes the centres before clipping moves the ends.
		include(minx, miny, maxx, maxy);
		clip(xs, ys, 0, 1);
		clip(xs, ys, count - 1, count - 2);

		setColor(edge.getColor() != null ? edge.getColor() : Color.black);
		body.append("newpath ").append(point(xs[0], ys[0])).append(" moveto");
		for (i = 1; i < count; i++)
			body.append(' ').append(point(xs[i], ys[i])).append(" lineto");
		body.append(" stroke\n");
		// The head follows the last segment after clipping; a zero-length segment gets no head.
		double dx = xs[count - 1] - xs[count - 2], dy = ys[count - 1] - ys[count - 2], length = Math.hypot(dx, dy);
		if (length > 0) {
			dx /= length;
			dy /= length;
			// The back point lies 10 units behind the tip; (-dy, dx) is the unit normal, so the
			// wings sit ARROW units to either side.
			double backX = xs[count - 1] - dx * ARROW * 2.5, backY = ys[count - 1] - dy * ARROW * 2.5;
			body.append("newpath ").append(point(xs[count - 1], ys[count - 1])).append(" moveto ")
					.append(point(backX - dy * ARROW, backY + dx * ARROW)).append(" lineto ")
					.append(point(backX + dy * ARROW, backY - dx * ARROW)).append(" lineto closepath fill\n");
		}
		super.visitEdge(edge);
		for (int slot = 2; slot < LabelLayout.KINDS.length; slot++)
			label(edge, LabelLayout.KINDS[slot]);
	}

	/** A dot in the colour of its edge. */
	@Override
	public void visitNail(Nail nail) {
		// A nail's parent is its edge; an uninserted nail has none and this throws
		// NullPointerException.
		Element edge = nail.getParent();
		setColor(edge.getColor() != null ? edge.getColor() : Color.black);
		body.append("newpath ").append(point(nail.getX(), nail.getY())).append(" 2 C fill\n");
	}

	/** Moves the end point i of a path onto the rim of its location, toward point j. */
	private static void clip(double[] xs, double[] ys, int i, int j) {
		double dx = xs[j] - xs[i], dy = ys[j] - ys[i], length = Math.hypot(dx, dy);
		// Example: centre (0, 0) and next point (30, 40), length 50 > 24, move the end by (7.2,
		// 9.6) onto the rim; within 2 * RADIUS the end stays at the centre.
		if (length > 2 * RADIUS) {
			xs[i] += dx * RADIUS / length;
			ys[i] += dy * RADIUS / length;
		}
	}

	/** A label where the editor's canvas draws it. */
	private void label(Element element, String name) {
		// Only local labels are drawn, so prototype defaults never appear, and an absent label
		// returns before LabelLayout is asked.
		Property label = element.getLocalProperty(name);
		Object value = label == null ? null : label.getValue();
		String text = value == null ? "" : value.toString().trim();
		if (translator != null)
			text = translator.translate(text);
		if (text.isEmpty())
			return;
		double[] position = LabelLayout.getPosition(label);
		double x = position[0], y = position[1];
		// A name missing from KINDS gives index -1 and throws ArrayIndexOutOfBoundsException.
		setColor(LabelLayout.COLORS[Arrays.asList(LabelLayout.KINDS).indexOf(name)]);
		String[] lines = text.split("\n");
		for (int i = 0; i < lines.length; i++) {
			// Line i sits in the band ending at y + (i + 1) * LINE with its baseline 3 units above
			// that.
			include(x, y, x + FONT.getStringBounds(lines[i], CONTEXT).getWidth(), y + (i + 1) * LINE);
			body.append('(').append(string(lines[i])).append(") ").append(point(x, y + (i + 1) * LINE - 3)).append(" T\n");
		}
	}

	private void setColor(Color c) {
		if (!colour)
			c = Color.black;
		// Example: Color(255, 128, 0) writes "1 0.502 0 setrgbcolor".
		body.append(num(c.getRed() / 255.0)).append(' ').append(num(c.getGreen() / 255.0)).append(' ')
				.append(num(c.getBlue() / 255.0)).append(" setrgbcolor\n");
	}

	private void include(double x1, double y1, double x2, double y2) {
		minX = Math.min(minX, x1);
		minY = Math.min(minY, y1);
		maxX = Math.max(maxX, x2);
		maxY = Math.max(maxY, y2);
	}

	/** A point of the editor in PostScript coordinates: the y axis points up. */
	private static String point(double x, double y) {
		return num(x) + " " + num(-y);
	}

	private static String num(double d) {
		// Whole numbers print without decimals, others with three, and Locale.ROOT keeps '.' as
		// the separator: 12.0 gives "12", 0.5 gives "0.500".
		return d == Math.rint(d) ? Long.toString((long)d) : String.format(Locale.ROOT, "%.3f", d);
	}

	/** The text as the inside of a PostScript string in ISO Latin 1. */
	private static String string(String text) {
		StringBuilder s = new StringBuilder();
		for (char c : text.toCharArray()) {
			// Parentheses and backslash are escaped; printable ASCII is kept; other chars become
			// three-digit octal, e.g. 233 gives \351, and any above 255 become '?'.
			if (c == '(' || c == ')' || c == '\\')
				s.append('\\').append(c);
			else if (c >= 32 && c < 127)
				s.append(c);
			else
				s.append(String.format("\\%03o", c < 256 ? (int)c : '?'));
		}
		return s.toString();
	}

	private static String comment(String text) {
		// Keeps each header comment to one printable ASCII line; null gives "".
		return text == null ? "" : text.replaceAll("[^\\x20-\\x7e]", "?");
	}
}
