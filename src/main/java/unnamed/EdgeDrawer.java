/*
 * Draws each edge's path plus an arrow head at half the size, highlighting only the edge last
 * passed to markEdge. Its bounds come from a zero-width EdgeLayout.
 */
package unnamed;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/** The edges of the simulator's process panel with their arrow heads, the chosen transition's edge highlighted. */
public class EdgeDrawer extends EdgeSegmentLayout {

	private Edge marked;
	private EdgeArrowLayout arrow;
	private EdgeLayout bounds = new EdgeLayout(0);

	public EdgeDrawer(int size) {
		super(size);
		arrow = new EdgeArrowLayout(size / 2);
	}

	public void markEdge(Edge edge) {
		marked = edge;
		if (canvas != null)
			canvas.repaint();
	}

	@Override
	public void paint(Graphics2D g, Element item, boolean selected) {
		// The arrow renderer needs this canvas for the location radius, so it receives it before
		// each paint.
		arrow.canvas = canvas;
		// The canvas's selected flag is ignored; only the marked edge is drawn as selected.
		super.paint(g, item, item == marked);
		arrow.paint(g, item, item == marked);
	}

	@Override
	public Rectangle2D getBounds(Element item) {
		return bounds.getBounds(item);
	}
}
