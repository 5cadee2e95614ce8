/*
 * Renders each edge whose source and target are both set as a polyline through the points a
 * SegmentCursor yields. The first and last points are pulled onto the rims of location circles of
 * the canvas's radius. The static points and colorOf helpers are also used by the arrow and
 * whole-edge renderers, so changing them moves or recolours those as well. This renderer has no
 * bounds and is never hit; hits go to the edge as a whole.
 */
package unnamed;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Template;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/** Draws the path of each edge from the rim of its source to the rim of its target through its nails. */
public class EdgeSegmentLayout extends Layout {

	protected int size;

	public EdgeSegmentLayout(int size) {
		this.size = size;
	}

	@Override
	public void collect(Template template, List<Element> items) {
		for (Node node = template.getFirst(); node != null; node = node.getNext())
			if (node instanceof Edge && ((Edge) node).getSource() != null && ((Edge) node).getTarget() != null)
				items.add(node);
	}

	/** The points of the edge, its ends moved onto the rims of circles of the given radius. */
	static List<Point2D> points(Edge edge, double radius) {
		// Reading points.get(1) requires the cursor to give at least two points. Both ends are
		// moved in place.
		List<Point2D> points = new ArrayList<Point2D>();
		SegmentCursor cursor = new SegmentCursor();
		cursor.start(edge);
		while (cursor.hasNext())
			points.add(cursor.next());
		clip(points.get(0), points.get(1), radius);
		clip(points.get(points.size() - 1), points.get(points.size() - 2), radius);
		return points;
	}

	private static void clip(Point2D end, Point2D toward, double radius) {
		double dx = toward.getX() - end.getX(), dy = toward.getY() - end.getY();
		double length = Math.hypot(dx, dy);
		// An end moves only when its segment is longer than two radii, so the two clipped ends of
		// a short segment cannot cross. With radius 10 and a segment 50 long along x, the end
		// moves 10 toward the other point.
		if (length > 2 * radius)
			end.setLocation(end.getX() + dx * radius / length, end.getY() + dy * radius / length);
	}

	static Color colorOf(Element item, boolean selected) {
		Vector errors = (Vector) item.getPropertyValue("errors");
		// Selection wins over errors, and errors win over the element's own colour, which falls
		// back to black when unset.
		if (selected)
			return LocationLayout.SELECTED;
		if (errors != null && !errors.isEmpty())
			return Color.red;
		return item.getColor() != null ? item.getColor() : Color.black;
	}

	@Override
	public void paint(Graphics2D g, Element item, boolean selected) {
		List<Point2D> points = points((Edge) item, LocationLayout.radiusOf(canvas));
		Path2D path = new Path2D.Double();
		path.moveTo(points.get(0).getX(), points.get(0).getY());
		for (Point2D p : points.subList(1, points.size()))
			path.lineTo(p.getX(), p.getY());
		g.setColor(colorOf(item, selected));
		// Selected paths are drawn thicker.
		g.setStroke(new BasicStroke(selected ? 2.5f : 1.2f));
		g.draw(path);
	}

	@Override
	public Rectangle2D getBounds(Element item) {
		return null;
	}

	/** Only the edge as a whole is hit. */
	@Override
	public boolean contains(Element item, double x, double y) {
		return false;
	}
}
