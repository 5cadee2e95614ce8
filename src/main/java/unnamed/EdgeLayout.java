package unnamed;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Template;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.Graphics2D;
import java.util.List;

/** The edges of a template as a whole: hit within half the width of their path; their segments, arrow, nails and labels are its parts. */
public class EdgeLayout extends Layout {

	protected int width;
	private SegmentCursor cursor = new SegmentCursor();

	public EdgeLayout(int width, int... parts) {
		this.width = width;
		this.parts = parts;
	}

	@Override
	public void collect(Template template, List<Element> items) {
		for (Node node = template.getFirst(); node != null; node = node.getNext())
			if (node instanceof Edge && ((Edge) node).getSource() != null && ((Edge) node).getTarget() != null)
				items.add(node);
	}

	/** Edges are drawn by their parts. */
	@Override
	public void paint(Graphics2D g, Element item, boolean selected) {
	}

	@Override
	public Rectangle2D getBounds(Element item) {
		Rectangle2D bounds = null;
		cursor.start((Edge) item);
		while (cursor.hasNext()) {
			Point2D p = cursor.next();
			if (bounds == null)
				bounds = new Rectangle2D.Double(p.getX(), p.getY(), 0, 0);
			else
				bounds.add(p);
		}
		return bounds;
	}

	/** Within half the width of the path between the rims of its locations. */
	@Override
	public boolean contains(Element item, double x, double y) {
		double limit = width / 2.0;
		List<Point2D> points = EdgeSegmentLayout.points((Edge) item, LocationLayout.radiusOf(canvas));
		for (int i = 1; i < points.size(); i++)
			if (Line2D.ptSegDistSq(points.get(i - 1).getX(), points.get(i - 1).getY(), points.get(i).getX(), points.get(i).getY(), x, y) <= limit * limit)
				return true;
		return false;
	}
}
