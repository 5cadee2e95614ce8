package unnamed;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Template;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Vector;

/** Draws one label kind (a property of the locations or of the edges) at the label's x and y, its top left corner. */
public class LabelLayout extends Layout {

	public static final String[] KINDS = { "name", "invariant", "select", "guard", "synchronisation", "assignment" };
	public static final Color[] COLORS = { new Color(128, 0, 128), new Color(128, 0, 255), new Color(150, 150, 0),
			new Color(0, 140, 0), new Color(0, 160, 200), new Color(0, 0, 255) };
	private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);

	protected Font font;
	protected String kind, property;
	/** The renderer of the element that owns the label, or -1. */
	public final int owner;

	public LabelLayout(int size, String kind, String property, int owner) {
		this.font = new Font("SansSerif", Font.PLAIN, size);
		this.kind = kind;
		this.property = property;
		this.owner = owner;
	}

	@Override
	public void collect(Template template, List<Element> items) {
		for (Node node = template.getFirst(); node != null; node = node.getNext()) {
			if (kind.equals("#location") ? !(node instanceof Location) : !(node instanceof Edge))
				continue;
			Property label = node.getLocalProperty(property);
			if (label != null && getText(label).length() > 0)
				items.add(label);
		}
	}

	/** The text shown for the label. */
	protected String getText(Property label) {
		Object value = label.getValue();
		return value == null ? "" : value.toString().trim();
	}

	/** The top left corner of the label: its own x and y when set, else beside its owner. */
	public static double[] getPosition(Property label) {
		if (label.isPropertyLocal("x"))
			return new double[] { label.getX(), label.getY() };
		Element owner = label.getParent();
		int[] offset = offset(label.getName());
		return new double[] { anchorX(owner) + offset[0], anchorY(owner) + offset[1] };
	}

	/** The point labels are placed from: a location's centre, the middle between an edge's ends. */
	public static double anchorX(Element owner) {
		return owner instanceof Edge ? (((Edge) owner).getSource().getX() + ((Edge) owner).getTarget().getX()) / 2.0 : owner.getX();
	}

	public static double anchorY(Element owner) {
		return owner instanceof Edge ? (((Edge) owner).getSource().getY() + ((Edge) owner).getTarget().getY()) / 2.0 : owner.getY();
	}

	/** Where a label of the given property goes when it has no position, relative to the anchor. */
	public static int[] offset(String property) {
		int slot = java.util.Arrays.asList(KINDS).indexOf(property);
		if (slot < 2)
			return new int[] { 10, slot == 0 ? -26 : 12 };
		return new int[] { 4, (slot - 5) * 12 };
	}

	@Override
	public Rectangle2D getBounds(Element item) {
		double[] p = getPosition((Property) item);
		String[] lines = getText((Property) item).split("\n");
		double width = 0;
		for (String line : lines)
			width = Math.max(width, font.getStringBounds(line, CONTEXT).getWidth());
		return new Rectangle2D.Double(p[0], p[1], width, lines.length * (font.getSize() + 2));
	}

	@Override
	public void paint(Graphics2D g, Element item, boolean selected) {
		Property label = (Property) item;
		Rectangle2D bounds = getBounds(label);
		int slot = java.util.Arrays.asList(KINDS).indexOf(property);
		g.setColor(selected ? LocationLayout.SELECTED : slot >= 0 ? COLORS[slot] : Color.black);
		g.setFont(font);
		String[] lines = getText(label).split("\n");
		for (int i = 0; i < lines.length; i++)
			g.drawString(lines[i], (float) bounds.getX(), (float) (bounds.getY() + (i + 1) * (font.getSize() + 2) - 3));
		Vector errors = (Vector) label.getPropertyValue("errors");
		if (errors != null && !errors.isEmpty()) {
			g.setColor(Color.red);
			g.draw(new Line2D.Double(bounds.getMinX(), bounds.getMaxY(), bounds.getMaxX(), bounds.getMaxY()));
		}
	}
}
