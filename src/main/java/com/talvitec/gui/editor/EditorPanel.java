/*
 * A Swing panel that edits one template on a drawing area set in a scroll pane, sending each mouse
 * event, converted from view to model coordinates, to whichever editor tool sits in toolSlot.
 * setTool swaps tools, calling resetSession on the old one and activate on the new one. When the
 * active tool allows it, an Alt gesture swaps in a temporary tool picked from what is under the
 * cursor; the previous tool's name is saved in pendingTool and restored later. The panel also
 * builds HTML tooltips from element properties and errors, and forwards grid, zoom, snapping and
 * layout-visibility requests to drawingArea.
 */
package com.talvitec.gui.editor;

import com.talvitec.model.core2.Constants;
import com.talvitec.model.core2.Document;
import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Element;
import com.talvitec.model.core2.Property;
import com.talvitec.model.core2.SnapCommand;
import com.talvitec.model.core2.Template;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JPanel;

import unnamed.EdgeArrowLayout;
import unnamed.EdgeLayout;
import unnamed.EdgeSegmentLayout;
import unnamed.LabelLayout;
import unnamed.Layout;
import unnamed.LoadFromEditorAction;
import unnamed.LocationLayout;
import unnamed.NailLayout;
import unnamed.SystemDocumentHolder;
import unnamed.XmlError;

/**
 * Listens to its own drawing area for mouse and motion events and acts as the action listener
 * handed on to tools; every handler works through currentTool(), so a tool must be installed
 * before any event arrives.
 */
public class EditorPanel extends JPanel
        implements Constants, java.awt.event.ActionListener, java.awt.event.MouseListener
        , java.awt.event.MouseMotionListener
        {
    /**
     * Reset on every setTemplate call, before the template changes.
     */
    SessionHandler sessionHandler;
    Template template;
    /**
     * Built as a ToolTipDelegate over the layout array below; grid spacing, zoom, hit testing
     * (indexAt, layoutOf, itemAt) and layout visibility all go through it.
     */
    LoadFromEditorAction drawingArea;
    private javax.swing.JScrollPane scrollPane;
    /**
     * Loaded once when the class initialises; getBundle throws MissingResourceException if
     * "locale.Editor" cannot be found, which makes the class fail to load.
     */
    static java.util.ResourceBundle bundle;

    static {
        bundle = java.util.ResourceBundle.getBundle("locale.Editor");
    }

    /**
     * Holds the installed tool, and currentTool() casts its value to EditorTool, so only
     * EditorTool instances may be stored here.
     */
    private SystemDocumentHolder toolSlot;
    private boolean defaultTool;
    /**
     * Name and default flag of the tool in use before a temporary Alt switch; null means no
     * temporary tool is active.
     */
    private String pendingTool;
    private boolean pendingDefault;

    public javax.swing.Action deleteAction;

    // reused as the target of every view-to-model transformation
    private Point2D scratchPoint;

    public EditorPanel() {
        super(new java.awt.BorderLayout());
        template = null;
        sessionHandler = new SessionHandler(this);
        toolSlot = new SystemDocumentHolder();
        defaultTool = false;
        pendingTool = null;
        pendingDefault = false;
        scratchPoint = new Point2D.Double();
        {
            // The slot indexes are what setElementVisible, selectToolAt and getToolTipText match
            // on: 0 location, 1 name label, 2 invariant label, 3 edge, 4 to 7 edge labels, 8 nail,
            // 9 segment, 10 arrow. Slots 6 and 7 are filled out of order, so keep the index, not
            // the position of the line, when editing.
            Layout[] layouts = new Layout[11];
            layouts[0] = new LocationLayout(12, 2, 1);
            layouts[1] = new LabelLayout(10, "#location", "name", 0);
            layouts[2] = new LabelLayout(10, "#location","invariant", 0);
            layouts[3] = new EdgeLayout(6, 6, 4, 5, 7, 9, 10, 8);
            layouts[4] = new LabelLayout(10, "#edge","select", 3);
            layouts[5] = new LabelLayout(10, "#edge","guard", 3);
            layouts[7] = new LabelLayout(10, "#edge","assignment", 3);
            layouts[6] = new LabelLayout(10, "#edge","synchronisation", 3);
            layouts[8] = new NailLayout(4);
            layouts[9] = new EdgeSegmentLayout(4);
            layouts[10] = new EdgeArrowLayout(4);
            drawingArea = new ToolTipDelegate(this, layouts);
        }
        drawingArea.addMouseMotionListener(this);
        drawingArea.addMouseListener(this);
        drawingArea.setAutoscrolls(true);
        // Swing only shows tooltips for components registered with the shared ToolTipManager.
        javax.swing.ToolTipManager.sharedInstance().registerComponent(drawingArea);
        scrollPane = new javax.swing.JScrollPane(drawingArea);
        // Blit mode copies the pixels already drawn when scrolling and repaints only the newly
        // exposed strip.
        scrollPane.getViewport().setScrollMode(javax.swing.JViewport.BLIT_SCROLL_MODE);
        // Each arrow click or wheel step scrolls 32 pixels in either direction.
        scrollPane.getVerticalScrollBar().setUnitIncrement(32);
        scrollPane.getHorizontalScrollBar().setUnitIncrement(32);
        add(scrollPane, java.awt.BorderLayout.CENTER);
        deleteAction = new DeleteKeyAction(this, "Delete");
        deleteAction.putValue(javax.swing.Action.ACTION_COMMAND_KEY, "Delete");
        // Backspace and Delete fire the same action, but only while this panel holds focus; this
        // is why it is made focusable and why mousePressed requests focus.
        registerKeyboardAction(deleteAction, "Delete", javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_BACK_SPACE, 0), javax.swing.JComponent.WHEN_FOCUSED);
        registerKeyboardAction(deleteAction, "Delete", javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_DELETE, 0), javax.swing.JComponent.WHEN_FOCUSED);
        // The first call into setTool finds toolSlot empty, so no resetSession runs here.
        setTool("select-select-tool", true);
        setFocusable(true);
    }

    /**
     * Clearing the template first resets the session and the tool before drawingArea switches
     * documents.
     */
    public final void setDocument(Document document) {
        setTemplate(null);
        drawingArea.setDocument(document);
    }

    public final void setTemplate(Template template) {
        // The session is reset before the drawing area sees the new template; the following
        // setTool then resets the outgoing tool and installs a fresh default select tool.
        sessionHandler.reset();
        drawingArea.setTemplate(template);    // Update editor panel
        this.template = template;
        setTool("select-select-tool", true);
    }

    public final Template getTemplate() {
        return template;
    }

    private boolean snapEnabled = true;

    public final void setSnapEnabled(boolean flag) {
        snapEnabled = flag;
    }

    public final boolean isSnapEnabled() {
        return snapEnabled;
    }

    public final void growCanvas() {
        drawingArea.setGridSpacing(drawingArea.getGridSpacing() + 32);
    }

    public final void shrinkCanvas() {
        // No lower limit here; below 4, gridSize() is 0 or negative and snapCoordinate then leaves
        // coordinates unsnapped.
        drawingArea.setGridSpacing(drawingArea.getGridSpacing() - 32);
    }

    final int gridSize() {
        // The grid is a quarter of getGridSpacing(); e.g. 40 gives a grid of 10, and each grow or shrink step
        // of 32 changes the grid by 8.
        return drawingArea.getGridSpacing() / 4;
    }

    public final void setCanvasEnabled(boolean flag) {
        drawingArea.setGridVisible(flag);
    }

    /**
     * Maps the short names "assign" and "sync" to their layout slots; an unknown name changes
     * nothing, and the location name label (slot 1) cannot be toggled here.
     */
    public final void setElementVisible(String elementType, boolean flag) {
        int i = -1;
        if (elementType.equals("guard"))
            i = 5;
        else if (elementType.equals("select"))
            i = 4;
        else if (elementType.equals("assign"))
            i = 7;
        else if (elementType.equals("sync"))
            i = 6;
        else if (elementType.equals("invariant"))
            i = 2;
        else
            return;
        drawingArea.setLayoutVisible(i, flag);
    }

    /**
     * Does nothing when no template is open; otherwise the snap runs as a command on the
     * template's document, using the current gridSize().
     */
    public final void snapToGrid() {
        if (template != null) {
            Document document = template.getDocument();
            document.execute(new SnapCommand(template, gridSize()));
        }
    }

    /**
     * No upper bound; each step multiplies the zoom by 1.2.
     */
    public final void zoomIn() {
        setZoom(drawingArea.getZoom() * 1.2D);
    }

    public final void zoomOut() {
        // Has a floor of 0.25: starting at 1.0, seven steps give about 0.279, and the eighth would
        // give 0.233, so it stops at 0.25.
        setZoom(Math.max(drawingArea.getZoom() / 1.2D, 0.25D));
    }

    public final void setZoom(double zoom) {
        drawingArea.setZoom(zoom);
    }

    public final void zoomToFit() {
        // Does nothing on an empty drawing; otherwise it fits the item bounds plus a margin of 10
        // units on each side.
        if (drawingArea.getItemCount() != 0) {
            Rectangle2D bounds = drawingArea.getItemBounds();
            drawingArea.zoomToRect(bounds.getMinX() - 10D, bounds.getMinY() - 10D, bounds.getMaxX() + 10D, bounds.getMaxY() + 10D);
        }
    }

    private void selectToolAt(Point2D point) {
        // Saves the tool only on the first switch, so repeated Alt moves never overwrite the saved
        // tool with a temporary one.
        if (pendingTool == null) {
            pendingTool = currentTool().getToolName();
            pendingDefault = defaultTool;
        }
        int handle = drawingArea.indexAt(point.getX(), point.getY());
        // Empty space selects the tool named "select-location-tool", which installs a
        // DeleteAction.
        if (handle == -1) {
            setTool("select-location-tool", false);
            return;
        }
        int elementType = drawingArea.layoutOf(handle);
        // An edge (slot 3) selects the nail tool, a location (slot 0) the transition tool, and any
        // other slot, such as a label, the select tool.
        if (elementType == 3) {
            setTool("select-nail-tool", false);
            return;
        }
        if (elementType == 0)
            setTool("select-transition-tool", false);
        else
            setTool("select-select-tool", false);
    }

    public final void setTool(String toolName, boolean defaultTool) {
        // The flag is stored even when the name turns out to be unknown.
        this.defaultTool = defaultTool;
        // The outgoing tool gets resetSession() before it is replaced; on the first call the slot is empty
        // and this is skipped.
        if (toolSlot.getValue() != null)
            currentTool().resetSession();
        if ("select-select-tool".equals(toolName))
            toolSlot.setValue(new SelectTool(this));
        else if ("select-nail-tool".equals(toolName))
            toolSlot.setValue(new NailTool(this));
        else if ("select-transition-tool".equals(toolName))
            toolSlot.setValue(new TransitionTool(this));
        else if ("select-location-tool".equals(toolName))
            toolSlot.setValue(new DeleteAction(this));
        // An unrecognised name keeps the current tool, which still receives activate().
        currentTool().activate();
    }

    /**
     * With a saved tool, reinstalls it and clears the save. Otherwise it falls back to the default
     * select tool, but only if the current tool is not already a default one.
     */
    public final void restoreTool() {
        if (pendingTool != null) {
            setTool(pendingTool, pendingDefault);
            pendingTool = null;
            pendingDefault = false;
        } else if (!defaultTool)
            setTool("select-select-tool", true);
    }

    final EditorTool currentTool() {
        return (EditorTool) toolSlot.getValue();
    }

    /**
     * In the old modifier bits BUTTON2_MASK is the same bit as ALT_MASK. The test is true for Alt
     * with the left button, or whenever that bit is set.
     */
    private static boolean isDragModifier(java.awt.event.MouseEvent event) {
        return event.isAltDown() && (event.getModifiers() & java.awt.event.InputEvent.BUTTON1_MASK) != 0 || (
                event.getModifiers() & java.awt.event.InputEvent.BUTTON2_MASK) != 0;
    }

    /**
     * Menu and button actions routed to this panel are handled by whichever tool is installed.
     */
    public void actionPerformed(java.awt.event.ActionEvent event) {
        currentTool().actionPerformed(event);
    }

    public void mouseMoved(java.awt.event.MouseEvent event) {
        // When the current tool's canSwitch() allows it, holding Alt swaps in the tool for whatever is
        // under the cursor, and a move without Alt restores the saved tool.
        if (currentTool().canSwitch())
            if (event.isAltDown())
                selectToolAt(toModelCoords(event.getPoint()));
            else if (pendingTool != null)
                restoreTool();
        currentTool().onHover(toModelCoords(event.getPoint()));
    }

    public void mouseExited(java.awt.event.MouseEvent event) {
        EditorTool tool = currentTool();
        toModelCoords(event.getPoint());
        tool.onExit();
    }

    /**
     * Returns the shared scratchPoint, so each call overwrites the previous result: a caller must
     * use the point before converting again. Returns null when the view transform cannot be
     * inverted.
     */
    private Point2D toModelCoords(Point2D point) {
        try {
            drawingArea.getTransform().inverseTransform(point, scratchPoint);
            return scratchPoint;
        } catch (java.awt.geom.NoninvertibleTransformException e) {
            return null;
        }
    }

    public void mousePressed(java.awt.event.MouseEvent event) {
        // Focus is needed for the Backspace and Delete bindings, which only fire WHEN_FOCUSED.
        if (!hasFocus())
            requestFocus();
        // Unlike mouseMoved, this uses isDragModifier rather than plain Alt, and the switch
        // happens before onPress so the press goes to the newly chosen tool.
        if (currentTool().canSwitch())
            if (isDragModifier(event))
                selectToolAt(toModelCoords(event.getPoint()));
            else if (pendingTool != null)
                restoreTool();
        currentTool().onPress(event, toModelCoords(event.getPoint()));
    }

    public void mouseDragged(java.awt.event.MouseEvent event) {
        currentTool().onDrag(event, toModelCoords(event.getPoint()));
    }

    public void mouseReleased(java.awt.event.MouseEvent event) {
        currentTool().onRelease(event, toModelCoords(event.getPoint()));
    }

    public void mouseClicked(java.awt.event.MouseEvent event) {
        currentTool().onClick(event, toModelCoords(event.getPoint()));
    }

    public void mouseEntered(java.awt.event.MouseEvent event) {
        toModelCoords(event.getPoint());
    }

    @Override
    public String getToolTipText(java.awt.event.MouseEvent event) {
        Point2D point = toModelCoords(event.getPoint());
        // Reports no tooltip when nothing lies under the cursor.
        int handle = drawingArea.indexAt(point.getX(), point.getY());
        if (handle == -1)
            return null;
        Element element = (Element) drawingArea.itemAt(handle);
        TooltipBuilder builder = new TooltipBuilder(this);
        Vector<XmlError> errors = (Vector<XmlError>) element.getPropertyValue("errors");
        // When an element has errors, the tooltip lists only their messages, one per line, and the
        // layout-specific content is skipped.
        if (errors != null && errors.size() > 0) {
            assert errors.size() > 0;
            builder.newParagraph();
            builder.text(errors.get(0).getMessage());
            for (int i = 1; i < errors.size(); i++) {
                builder.lineBreak();
                builder.text(errors.get(i).getMessage());
            }
        } else {
            // Location and edge items get a full HTML summary; their label layouts return just a
            // localised plain caption, and any other slot shows no tooltip.
            switch (drawingArea.layoutOf(handle)) {
                case 0:
                    Property invariant = element.getProperty("invariant");
                    String name = element.getPropertyValue("name").toString();
                    builder.beginBold();
                    if (name != null && name.length() != 0)
                        builder.text(name);
                    else
                        builder.html(bundle.getString("ptec_anonymousLocation"));
                    builder.endBold();
                    appendComments(builder, element);
                    appendProperty(builder, invariant, "Invariant");
                    break;

                case 1:
                    return bundle.getString("ptec_name");

                case 2:
                    return bundle.getString("ptec_invariant");

                case 3:
                    Property select = element.getProperty("select");
                    Property guard = element.getProperty("guard");
                    Property synchronisation = element.getProperty("synchronisation");
                    Property assignment = element.getProperty("assignment");
                    Edge edge = (Edge) element;
                    String sourceName = edge.getSource().getPropertyValue("name").toString();
                    String targetName = edge.getTarget().getPropertyValue("name").toString();
                    // A blank source or target name shows as "-" so the header never has an empty
                    // gap.
                    if (sourceName.trim().length() == 0)
                        sourceName = "-";
                    if (targetName.trim().length() == 0)
                        targetName = "-";
                    builder.beginBold();
                    builder.html(bundle.getString("ptec_edgeFrom"));
                    builder.beginItalic();
                    builder.text(sourceName);
                    builder.endItalic();
                    builder.html(bundle.getString("ptec_to"));
                    builder.beginItalic();
                    builder.text(targetName);
                    builder.endItalic();
                    builder.endBold();
                    appendComments(builder, element);
                    appendProperty(builder, select, bundle.getString("ptec_select"));
                    appendProperty(builder, guard, bundle.getString("ptec_guard"));
                    appendProperty(builder, synchronisation, bundle.getString("ptec_synchronisation"));
                    appendProperty(builder, assignment, bundle.getString("ptec_assignment"));
                    break;

                case 4:
                    return bundle.getString("ptec_select");

                case 5:
                    return bundle.getString("ptec_guard");

                case 6:
                    return bundle.getString("ptec_synchronisation");

                case 7:
                    return bundle.getString("ptec_assignment");

                default:
                    return null;
            }
        }
        // The html wrapper makes Swing render the tooltip text as HTML.
        return "<html>" + builder.toString() + "</html>";
    }

    /**
     * Skips a missing property and an empty value, so only filled-in fields appear; the value is
     * cast to String.
     */
    private static void appendProperty(TooltipBuilder builder, Property property, String name) {
        if (property != null) {
            String value = (String) property.getValue();
            if (value.length() > 0) {
                builder.newParagraph();
                builder.beginBold();
                builder.html(name);
                builder.endBold();
                builder.beginIndent();
                builder.text(value);
                builder.endIndent();
            }
        }
    }

    private static void appendComments(TooltipBuilder builder, Element element) {
        // A null or whitespace-only comment adds nothing to the tooltip.
        String value = (String) element.getPropertyValue("comments");
        if (value == null)
            return;
        value = value.trim();
        if (value.length() == 0)
            return;
        int lineLength = 40;
        String lines = "";
        // wrap the comment into lines of roughly lineLength characters
        StringTokenizer words = new StringTokenizer(value);
        while (words.hasMoreTokens()) {
            String line = "";
            // Words are added while the line is under 40 characters, so the last word can push it
            // past 40: four 9-letter words give " w w w w" of exactly 40 characters, which ends
            // the line, and a fifth word would start the next one.
            for (; line.length() < lineLength && words.hasMoreTokens(); line = line + " " + words.nextToken()) ;
            // Every line comes out with two leading spaces, one from here and one from the first
            // word.
            lines = lines + " " + line + "<br>";
        }

        builder.beginIndent();
        builder.beginItalic();
        builder.html(lines);
        builder.endItalic();
        builder.endIndent();
    }

    // Rounds a coordinate to the nearest grid point when a grid is set.
    double snapCoordinate(double value) {
        // Uses gridSize(), so the grid tracks the current spacing.
        int grid = gridSize();
        if (grid > 0) {
            // Math.round rounds halves upward: with a grid of 10, 14 gives 10 and 15 gives 20, but
            // -15 gives -10; the long result widens back to double.
            return Math.round(value / grid) * grid;
        }
        return value;
    }

}
