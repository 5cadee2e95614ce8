/*
 * Draws the nails of a template's edges, taking as items the child nodes of every Edge node in the
 * template. A nail is drawn as a filled dot in its edge's colour, and its bounds cover the full
 * radius.
 */
package unnamed;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Template;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/** Draws the nails of the edges as dots and hits them within their radius. */
public class NailLayout extends Layout {

	protected int radius;

	public NailLayout(int radius) {
		this.radius = radius;
	}

	@Override
	public void collect(Template template, List<Element> items) {
		// Only top-level Edge nodes are scanned, and each of their children is treated as a nail.
		for (Node node = template.getFirst(); node != null; node = node.getNext())
			if (node instanceof Edge)
				for (Node nail = node.getFirst(); nail != null; nail = nail.getNext())
					items.add(nail);
	}

	@Override
	public void paint(Graphics2D g, Element item, boolean selected) {
		// An unselected nail is drawn at half the radius. getBounds always uses the full radius,
		// so the larger selected dot still fits inside.
		double r = selected ? radius : radius / 2.0;
		g.setColor(EdgeSegmentLayout.colorOf(item.getParent(), selected));
		g.fill(new Ellipse2D.Double(item.getX() - r, item.getY() - r, 2 * r, 2 * r));
	}

	@Override
	public Rectangle2D getBounds(Element item) {
		return new Rectangle2D.Double(item.getX() - radius, item.getY() - radius, 2 * radius, 2 * radius);
	}
}
