/*
 * Draws a template on a Swing canvas through an ordered array of renderers, and maps model points
 * and elements to handles for hit testing and selection. Each query and each paint first calls
 * collect, which rebuilds the parallel lists items and itemLayouts from the visible renderers, so
 * a handle is an index into those lists. Model events, zoom and template changes all go through
 * changed, which revalidates the preferred size and repaints. getTransform scales by zoom and then
 * shifts by the margin, and painting, preferred size and zoomToRect all rely on it. The selection
 * is an element paired with the renderer index that drew it.
 */
package unnamed;

import com.talvitec.model.core2.AbstractEventListener;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.EventListener;
import com.talvitec.model.core2.Node;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.Template;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JViewport;

/**
 * The canvas that draws a template through an array of Layout renderers. An element is found
 * by a handle: its position in the list of all drawn elements, renderer by renderer.
 */
public class LoadFromEditorAction extends JComponent {

	/**
	 * Blank border in model units; it is added before zoom is applied, so on screen it grows with
	 * the zoom.
	 */
	private static final int MARGIN = 20;

	/**
	 * Array order is the paint order, so later renderers draw on top and are hit first by indexAt.
	 */
	Layout[] layouts;
	private Document document;
	private Template template;
	private boolean editable = true;
	private boolean gridVisible;
	private int gridSpacing = 40;
	private double zoom = 1.0;
	/**
	 * Selection is the pair of element and renderer index, because one element can be drawn by
	 * several renderers.
	 */
	private Element selected;
	private int selectedLayout = -1;

	/**
	 * Every property change, insertion or removal in the document leads to a revalidate and
	 * repaint.
	 */
	private EventListener listener = new AbstractEventListener() {
		@Override
		public void propertyChanged(Property p, String component, Object chg, Object to) {
			changed();
		}

		@Override
		public void elementInserted(Node parent, Node element) {
			changed();
		}

		@Override
		public void elementRemoved(Node parent, Node element) {
			changed();
		}
	};

	/**
	 * Parallel lists kept by collect, where entry i of itemLayouts is the renderer that drew entry
	 * i of items. For example, if renderer 0 adds three locations and renderer 2 adds two nails,
	 * itemLayouts is [0, 0, 0, 2, 2].
	 */
	private List<Element> items = new ArrayList<Element>();
	private List<Integer> itemLayouts = new ArrayList<Integer>();

	/**
	 * Each renderer gets a back reference to this canvas, which LocationLayout.radiusOf uses to
	 * reach the other renderers.
	 */
	public LoadFromEditorAction(Layout[] layouts) {
		this.layouts = layouts;
		for (Layout layout : layouts)
			layout.canvas = this;
		setBackground(Color.white);
		setOpaque(true);
	}

	public void setDocument(Document document) {
		// The listener moves from the old document to the new one, so events from the old document
		// stop reaching this canvas.
		if (this.document != null)
			this.document.removeListener(listener);
		this.document = document;
		if (document != null)
			document.addListener(listener);
		// The template is cleared, so nothing is drawn until setTemplate is called for the new
		// document.
		template = null;
		changed();
	}

	public void setTemplate(Template template) {
		this.template = template;
		selected = null;
		changed();
	}

	public void setEditable(boolean editable) {
		// A repaint is enough here because editable only gates the grid and the highlight, not the
		// size.
		this.editable = editable;
		repaint();
	}

	public void setZoom(double zoom) {
		// changed is needed, not just a repaint, because the preferred size is multiplied by the
		// zoom.
		this.zoom = zoom;
		changed();
	}

	public double getZoom() {
		return zoom;
	}

	/** Sets the spacing of the drawn grid; the snap grid is a quarter of it. */
	public void setGridSpacing(int spacing) {
		// paintGrid steps by spacing / 4 with integer division, so 40 gives lines every 10 model
		// units.
		gridSpacing = spacing;
		repaint();
	}

	public int getGridSpacing() {
		return gridSpacing;
	}

	public void setGridVisible(boolean visible) {
		gridVisible = visible;
		repaint();
	}

	public void setLayoutVisible(int layout, boolean visible) {
		// Hidden renderers are skipped by collect, so their elements get no handle and are neither
		// drawn nor hit.
		layouts[layout].visible = visible;
		changed();
	}

	public Layout getLayout(int layout) {
		return layouts[layout];
	}

	/** Re-reads the template after a change of the model and repaints. */
	public void changed() {
		// revalidate is needed because getPreferredSize depends on the bounds of the drawn
		// elements.
		revalidate();
		repaint();
	}

	private void collect() {
		items.clear();
		itemLayouts.clear();
		if (template == null)
			return;
		// Each renderer appends its elements, and then one renderer index is added for every
		// element it appended.
		for (int i = 0; i < layouts.length; i++) {
			if (!layouts[i].visible)
				continue;
			int start = items.size();
			layouts[i].collect(template, items);
			for (int j = start; j < items.size(); j++)
				itemLayouts.add(i);
		}
	}

	public int getItemCount() {
		collect();
		return items.size();
	}

	/** The union of the bounds of all drawn elements, in model coordinates. */
	public Rectangle2D getItemBounds() {
		collect();
		Rectangle2D result = null;
		for (int i = 0; i < items.size(); i++) {
			// Elements whose renderer returns null bounds are left out of the union.
			Rectangle2D bounds = layouts[itemLayouts.get(i)].getBounds(items.get(i));
			if (bounds == null)
				continue;
			if (result == null)
				result = (Rectangle2D) bounds.clone();
			else
				result.add(bounds);
		}
		// With nothing to draw, the result is an empty rectangle at the origin.
		return result == null ? new Rectangle2D.Double() : result;
	}

	/** The transformation from model to view coordinates. */
	public AffineTransform getTransform() {
		Rectangle2D bounds = getItemBounds();
		AffineTransform transform = AffineTransform.getScaleInstance(zoom, zoom);
		// The shift is applied after the scale, so it is in model units. Only a negative minimum
		// is shifted away, so the origin never moves left of the margin. For example, with minX of
		// -30 and zoom 2 the shift is 50, and x = -30 lands at (-30 + 50) * 2 = 40, which is the
		// margin in view pixels.
		transform.translate(MARGIN - Math.min(0, bounds.getMinX()), MARGIN - Math.min(0, bounds.getMinY()));
		return transform;
	}

	@Override
	public Dimension getPreferredSize() {
		if (isPreferredSizeSet())
			return super.getPreferredSize();
		Rectangle2D bounds = getItemBounds();
		// The extent always includes the origin. For example, with x bounds from -30 to 100 the
		// width is 100 + 30 + 40 = 170 before zoom.
		double width = Math.max(bounds.getMaxX(), 0) - Math.min(bounds.getMinX(), 0) + 2 * MARGIN;
		double height = Math.max(bounds.getMaxY(), 0) - Math.min(bounds.getMinY(), 0) + 2 * MARGIN;
		return new Dimension((int) Math.ceil(width * zoom), (int) Math.ceil(height * zoom));
	}

	/** Zooms so that the model rectangle fills the visible part of the canvas, and shows it. */
	public void zoomToRect(double x1, double y1, double x2, double y2) {
		Container parent = getParent();
		Dimension size = parent instanceof JViewport ? ((JViewport) parent).getExtentSize()
				: parent != null ? parent.getSize() : getSize();
		// An empty viewport or an empty or reversed rectangle leaves zoom and scroll unchanged,
		// which also avoids dividing by zero.
		if (size.width <= 0 || size.height <= 0 || x2 <= x1 || y2 <= y1)
			return;
		// The smaller ratio makes the whole rectangle fit in both directions.
		setZoom(Math.min(size.width / (x2 - x1), size.height / (y2 - y1)));
		if (parent != null)
			parent.validate();
		Rectangle2D shown = getTransform().createTransformedShape(new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1)).getBounds2D();
		scrollRectToVisible(shown.getBounds());
	}

	/** The handle of the topmost element at the model point, or -1. */
	public int indexAt(double x, double y) {
		return indexAt(x, y, -1);
	}

	/** The handle of the topmost element of the given renderer (any when -1) at the model point, or -1. */
	public int indexAt(double x, double y, int layout) {
		collect();
		// The search runs from the end because later items are painted over earlier ones.
		for (int i = items.size() - 1; i >= 0; i--) {
			int l = itemLayouts.get(i);
			if ((layout == -1 || layout == l) && layouts[l].contains(items.get(i), x, y))
				return i;
		}
		return -1;
	}

	/** The handle of the element as drawn by the given renderer, or -1. */
	public int indexOf(Object item, int layout) {
		collect();
		for (int i = 0; i < items.size(); i++)
			if (items.get(i) == item && itemLayouts.get(i) == layout)
				return i;
		return -1;
	}

	public Element itemAt(int handle) {
		// itemAt and layoutOf do not call collect, so a handle only means something against the
		// lists built by the most recent query or paint.
		return handle < 0 ? null : items.get(handle);
	}

	/** The index of the renderer that draws the element of the handle. */
	public int layoutOf(int handle) {
		return handle < 0 ? -1 : itemLayouts.get(handle);
	}

	/** Highlights the element of the handle; -1 clears the highlight. */
	public void select(int handle) {
		Element element = itemAt(handle);
		int layout = layoutOf(handle);
		// A repaint happens only when the element or the renderer changed.
		if (element != selected || layout != selectedLayout) {
			selected = element;
			selectedLayout = layout;
			repaint();
		}
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		// Drawing happens on a copy, so the hints and the transform do not leak into the caller's
		// Graphics, and the copy is disposed at the end.
		Graphics2D g = (Graphics2D) graphics.create();
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		AffineTransform transform = getTransform();
		g.transform(transform);
		// The grid is drawn before the items so it stays underneath them. Spacing below 4 would
		// give a step of 0 in paintGrid, which is why it is skipped.
		if (gridVisible && editable && gridSpacing >= 4)
			paintGrid(g, transform);
		collect();
		for (int i = 0; i < items.size(); i++) {
			Element item = items.get(i);
			int layout = itemLayouts.get(i);
			layouts[layout].paint(g, item, editable && isHighlighted(item, layout));
		}
		g.dispose();
	}

	private boolean isHighlighted(Element item, int layout) {
		if (selected == null)
			return false;
		if (item == selected && layout == selectedLayout)
			return true;
		// Besides the selected pair itself, items drawn by a renderer listed in the selected
		// renderer's parts are highlighted when they are the selected element or its children.
		for (int part : layouts[selectedLayout].parts)
			if (part == layout && (item == selected || item.getParent() == selected))
				return true;
		return false;
	}

	private void paintGrid(Graphics2D g, AffineTransform transform) {
		int step = gridSpacing / 4;
		Rectangle2D area;
		try {
			Rectangle clip = g.getClipBounds();
			// The clip limits the lines to the part being repainted. Without a clip, the whole
			// component is mapped back into model coordinates.
			area = clip != null ? clip : transform.createInverse().createTransformedShape(new Rectangle(getSize())).getBounds2D();
		} catch (java.awt.geom.NoninvertibleTransformException e) {
			return;
		}
		g.setColor(new Color(235, 235, 245));
		// The start is rounded down to a multiple of the step, so the lines line up across
		// repaints. For example, step 10 and a minimum of -23 start at -30.
		double x0 = Math.floor(area.getMinX() / step) * step, y0 = Math.floor(area.getMinY() / step) * step;
		for (double x = x0; x <= area.getMaxX(); x += step)
			g.draw(new Line2D.Double(x, area.getMinY(), x, area.getMaxY()));
		for (double y = y0; y <= area.getMaxY(); y += step)
			g.draw(new Line2D.Double(area.getMinX(), y, area.getMaxX(), y));
	}
}
