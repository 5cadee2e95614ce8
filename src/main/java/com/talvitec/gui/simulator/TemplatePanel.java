/*
 * Shows one process's template read-only, under a title bar that carries the process name. The
 * constructor builds the view from eight drawers: six text labels produced through the translator,
 * for location name and invariant and for edge select, guard, assignment and synchronisation, plus
 * an edge drawer and a location drawer. The last two are kept in fields, so drawLocation and
 * drawEdge mark items on the drawers the view uses. setTemplate must supply a template before the
 * view has anything to show. A right-button or middle-button press opens a popup whose listeners
 * receive this panel to zoom, hide or export it.
 */
package com.talvitec.gui.simulator;

import com.talvitec.model.core2.Edge;
import com.talvitec.model.core2.Location;
import com.talvitec.model.core2.Template;
import com.talvitec.model.system.Translator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import unnamed.ConvertAction;
import unnamed.CutAction;
import unnamed.Layout;
import unnamed.EdgeDrawer;
import unnamed.LoadFromEditorAction;

public final class TemplatePanel extends JPanel implements MouseListener {
    private static ResourceBundle strings = ResourceBundle.getBundle("locale.SystemInspector");
    String processName;
    private LoadFromEditorAction view;
    Template template;
    Translator translator;
    Simulator simulator;
    private ConvertAction locationDrawer;
    private EdgeDrawer edgeDrawer;

    public TemplatePanel(Simulator simulator, String processName, Translator translator) {
        super(new BorderLayout());
        this.setBorder(new LineBorder(Color.black));
        this.simulator = simulator;
        this.processName = processName;
        this.translator = translator;
        // Kept in fields so that later marking calls reach the same drawer instances that are
        // handed to the view below.
        this.locationDrawer = new ConvertAction(10);
        this.edgeDrawer = new EdgeDrawer(8);
        // The six text drawers take slots 0 to 5, the edge drawer slot 6 and the location drawer
        // slot 7; the view receives them in this order.
        Layout[] drawers;
        (drawers = new Layout[8])[0] = new CutAction(10, "#location", "name", this.translator);
        drawers[1] = new CutAction(10, "#location", "invariant", this.translator);
        drawers[2] = new CutAction(10, "#edge", "select", this.translator);
        drawers[3] = new CutAction(10, "#edge", "guard", this.translator);
        drawers[4] = new CutAction(10, "#edge", "assignment", this.translator);
        drawers[5] = new CutAction(10, "#edge", "synchronisation", this.translator);
        drawers[6] = this.edgeDrawer;
        drawers[7] = this.locationDrawer;
        this.view = new LoadFromEditorAction(drawers);
        this.view.addMouseListener(this);
        // The panel only displays the template and takes no edits.
        this.view.setEditable(false);
        JPanel viewPanel;
        (viewPanel = new JPanel()).add(this.view);
        // A plain JPanel uses FlowLayout by default, so the view keeps its preferred size inside
        // the white 5-pixel margin and is not stretched to fill the center.
        viewPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        viewPanel.setBackground(Color.white);
        JLabel titleLabel;
        (titleLabel = new JLabel(this.processName)).setBorder(new EmptyBorder(1, 3, 1, 3));
        titleLabel.setOpaque(true);
        // Light grey with alpha 230, so it is slightly see-through.
        titleLabel.setBackground(new Color(230, 230, 230, 230));
        titleLabel.setForeground(new Color(49, 101, 255));
        titleLabel.setFont(new Font("SansSerif", Font.BOLD, 12));
        // "North" and "Center" are BorderLayout constraints: the title sits above the view.
        this.add(titleLabel, "North");
        this.add(viewPanel, "Center");
    }

    public final void drawLocation(Location location) {
        this.locationDrawer.markLocation(location);
    }

    public final void drawEdge(Edge edge) {
        this.edgeDrawer.markEdge(edge);
    }

    public final void zoomIn() {
        // No upper limit: 1.0 becomes 1.2, then 1.44.
        this.setZoom(1.2D * this.view.getZoom());
    }

    public final void zoomOut() {
        // Never goes below 0.25: 0.28 / 1.2 is about 0.233, so 0.25 is used instead. setZoom
        // itself applies no bounds.
        this.setZoom(Math.max(this.view.getZoom() / 1.2D, 0.25D));
    }

    public final void setZoom(double zoom) {
        this.view.setZoom(zoom);
    }

    public final double getZoom() {
        return this.view.getZoom();
    }

    public final Dimension getMinimumSize() {
        // Fixed at 160 by 120, whatever the template's size.
        return new Dimension(160, 120);
    }

    public final void mousePressed(MouseEvent event) {
        // A right or middle button press opens the menu, as does a click with Alt or Meta held
        // (since Java 9 a button press sets neither modifier).
        if(SwingUtilities.isRightMouseButton(event) || SwingUtilities.isMiddleMouseButton(event) || event.isAltDown() || event.isMetaDown()) {
            // A new menu is built on every matching press. It opens at the press point, given in
            // the view's coordinates because this listener is attached to the view.
            JPopupMenu menu = new JPopupMenu(strings.getString("si_popup_proc") + " " + this.processName);
            JMenuItem zoomInItem = new JMenuItem(strings.getString("si_mb_view_zoom_zoomIn"));
            menu.add(zoomInItem);
            zoomInItem.addActionListener(new ZoomInListener(this));
            JMenuItem zoomOutItem = new JMenuItem(strings.getString("si_mb_view_zoom_zoomOut"));
            menu.add(zoomOutItem);
            zoomOutItem.addActionListener(new ZoomOutListener(this));
            menu.addSeparator();
            JMenuItem hideItem = new JMenuItem(strings.getString("si_popup_hide"));
            menu.add(hideItem);
            hideItem.addActionListener(new HideListener(this));
            menu.addSeparator();
            JMenuItem exportItem = new JMenuItem(strings.getString("si_popup_export"));
            menu.add(exportItem);
            exportItem.addActionListener(new ExportListener(this));
            menu.show(this.view, event.getX(), event.getY());
        }

    }

    public final void mouseReleased(MouseEvent event) {
    }

    public final void mouseEntered(MouseEvent event) {
    }

    public final void mouseExited(MouseEvent event) {
    }

    public final void mouseClicked(MouseEvent event) {
    }

    public final void setTemplate(Template template) {
        // The template must not be null, because its document is read at once. The document is set
        // before the template.
        this.template = template;
        this.view.setDocument(this.template.getDocument());
        this.view.setTemplate(this.template);
    }
}
