package unnamed;

import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Template;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/** A renderer that draws one kind of template element on a LoadFromEditorAction canvas. */
public abstract class Layout {

	/** The canvas this renderer belongs to; set by the canvas. */
	protected LoadFromEditorAction canvas;
	boolean visible = true;
	/** Indices of the renderers that draw parts of this renderer's elements (highlighted with them). */
	protected int[] parts = new int[0];

	/** Adds the elements of the template that this renderer draws, in drawing order. */
	public abstract void collect(Template template, List<Element> items);

	/** Paints one element in model coordinates. */
	public abstract void paint(Graphics2D g, Element item, boolean selected);

	/** The element's bounds in model coordinates, or null when it takes no room. */
	public abstract Rectangle2D getBounds(Element item);

	/** Whether the model point (x, y) lies on the element. */
	public boolean contains(Element item, double x, double y) {
		Rectangle2D bounds = getBounds(item);
		return bounds != null && bounds.contains(x, y);
	}
}
