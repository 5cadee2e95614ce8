package unnamed;

import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Template;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Vector;

/** Draws the locations of a template as circles: a double circle for the initial one, U or C inside for urgent or committed. */
public class LocationLayout extends Layout {

	static final Color SELECTED = new Color(49, 101, 255);

	protected int radius;

	/** parts: the renderers of the location's labels. */
	public LocationLayout(int radius, int... parts) {
		this.radius = radius;
		this.parts = parts;
	}

	/** The radius of the first location renderer on the canvas, 0 when there is none. */
	static double radiusOf(LoadFromEditorAction canvas) {
		if (canvas != null)
			for (Layout layout : canvas.layouts)
				if (layout instanceof LocationLayout)
					return ((LocationLayout) layout).radius;
		return 0;
	}

	@Override
	public void collect(Template template, List<Element> items) {
		for (Node node = template.getFirst(); node != null; node = node.getNext())
			if (node instanceof Location)
				items.add(node);
	}

	/** The fill of the circle; the simulator marks the current locations through it. */
	protected Color getFill(Element item) {
		return Color.white;
	}

	@Override
	public void paint(Graphics2D g, Element item, boolean selected) {
		Ellipse2D circle = circle(item, radius);
		g.setColor(getFill(item));
		g.fill(circle);
		Color color = item.getColor() != null ? item.getColor() : Color.black;
		Vector errors = (Vector) item.getPropertyValue("errors");
		if (errors != null && !errors.isEmpty())
			color = Color.red;
		g.setColor(selected ? SELECTED : color);
		g.setStroke(new BasicStroke(selected ? 2.5f : 1.2f));
		g.draw(circle);
		if (Boolean.TRUE.equals(item.getPropertyValue("init")))
			g.draw(circle(item, radius - 3));
		String mark = item.hasFlag("committed") ? "C" : item.hasFlag("urgent") ? "U" : null;
		if (mark != null) {
			g.setFont(new Font("SansSerif", Font.BOLD, radius));
			Rectangle2D text = g.getFontMetrics().getStringBounds(mark, g);
			g.drawString(mark, (float) (item.getX() - text.getWidth() / 2), (float) (item.getY() - text.getCenterY()));
		}
	}

	private static Ellipse2D circle(Element item, double r) {
		return new Ellipse2D.Double(item.getX() - r, item.getY() - r, 2 * r, 2 * r);
	}

	@Override
	public Rectangle2D getBounds(Element item) {
		return circle(item, radius).getBounds2D();
	}

	@Override
	public boolean contains(Element item, double x, double y) {
		return circle(item, radius).contains(x, y);
	}
}
