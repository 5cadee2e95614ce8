/*
 * Draws a filled triangle at the target end of each edge, pointing along the last segment of its
 * clipped path and coloured like the edge.
 */
package unnamed;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;

import java.awt.Graphics2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.List;

/** Draws the arrow head of each edge at the rim of its target. */
public class EdgeArrowLayout extends EdgeSegmentLayout {

	public EdgeArrowLayout(int size) {
		super(size);
	}

	@Override
	public void paint(Graphics2D g, Element item, boolean selected) {
		List<Point2D> points = EdgeSegmentLayout.points((Edge) item, LocationLayout.radiusOf(canvas));
		Point2D tip = points.get(points.size() - 1), from = points.get(points.size() - 2);
		double dx = tip.getX() - from.getX(), dy = tip.getY() - from.getY();
		double length = Math.hypot(dx, dy);
		// A last segment of zero length has no direction, so no head is drawn.
		if (length == 0)
			return;
		dx /= length;
		dy /= length;
		// The base centre lies 2.5 sizes back from the tip, and the corners sit one size to each
		// side along (-dy, dx). So size 4 gives a head 10 long and 8 wide.
		double backX = tip.getX() - dx * size * 2.5, backY = tip.getY() - dy * size * 2.5;
		Path2D head = new Path2D.Double();
		head.moveTo(tip.getX(), tip.getY());
		head.lineTo(backX - dy * size, backY + dx * size);
		head.lineTo(backX + dy * size, backY - dx * size);
		head.closePath();
		g.setColor(EdgeSegmentLayout.colorOf(item, selected));
		g.fill(head);
	}
}
