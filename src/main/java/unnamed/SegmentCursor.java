package unnamed;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Node;

import java.awt.geom.Point2D;

/** Walks the points of an edge: its source, its nails in order, its target. */
public class SegmentCursor {

	private Edge edge;
	private Node nail;
	private int state;

	/** Starts at the source of the edge. */
	public void start(Edge edge) {
		this.edge = edge;
		nail = edge.getFirst();
		state = 0;
	}

	public boolean hasNext() {
		return state < 2;
	}

	/** The next point; the target ends the walk. */
	public Point2D next() {
		Element element;
		if (state == 0) {
			element = edge.getSource();
			state = 1;
		} else if (nail != null) {
			element = nail;
			nail = nail.getNext();
		} else {
			element = edge.getTarget();
			state = 2;
		}
		return new Point2D.Double(element.getX(), element.getY());
	}
}
