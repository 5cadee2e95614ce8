/*
 * Panel that shows two components side by side in a horizontal split pane and can move the left
 * one into a separate frame and back. Components are placed through add, whose addImpl maps the
 * string constraints LEFT, RIGHT and MAIN to the left panel, the right panel or this panel's
 * centre. A null constraint means the first free side. The button above the left component is
 * wired to a ModeAction. switchMode calls dragOut or dockIn depending on whether the frame is
 * showing. closePanel docks back in when the frame is closed.
 */
package com.talvitec.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * This panel has a content panel and a drag out panel
 */
public class ModePanel extends JPanel
{
    private static ResourceBundle bundle = ResourceBundle.getBundle("locale.Main");

    /**
     * These fields hold the component currently set on each side, or null. Because addImpl removes
     * the old one before adding, each side holds at most one component.
     */
    Component leftComponent;
    Component rightComponent;
    JPanel leftPanel;
    JPanel rightPanel;
    private JButton dragOutButton = new JButton(bundle.getString("mp_dragOut"));
    /**
     * The frame is null until the first dragOut; after that it is kept and reused.
     */
    JFrame frame;
    String caption;
    JSplitPane splitPane;

    public static final String LEFT = "LEFT", RIGHT = "RIGHT", MAIN = "MAIN";

    public ModePanel() {
	super(new BorderLayout());
	dragOutButton.setToolTipText(bundle.getString("mp_dragOut_tt"));
	dragOutButton.addActionListener(new ModeAction(this));
	leftPanel = new JPanel(new BorderLayout());
	leftPanel.add(dragOutButton, BorderLayout.NORTH);
	rightPanel = new JPanel(new BorderLayout());
	splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
	splitPane.setOneTouchExpandable(true);
	splitPane.setLeftComponent(leftPanel);
	splitPane.setRightComponent(rightPanel);
	splitPane.setBorder(null);
	// addImpl maps MAIN to BorderLayout.CENTER of this panel.
	add(splitPane, MAIN);
    }	

    public void setCaption(String s) {
	caption = s;
    }

    public void setLeftComponent(Component c) {
	if (c == null) {
	    if (leftComponent != null) {
		leftPanel.remove(leftComponent);
		leftComponent = null;
	    }
	}else
	    add(c, LEFT);
    }

    public void setRightComponent(Component c) {
	if (c == null) {
	    if (rightComponent != null) {
		rightPanel.remove(rightComponent);
		rightComponent = null;
	    }
	}else
	    add(c, RIGHT);
    }

    public void resetToPreferredSizes() {
	splitPane.resetToPreferredSizes();
    }

    public boolean closing() {
	if (frame != null)
	    frame.dispose();
	return true;
    }

    @Override
    protected void addImpl(Component c, Object constraints, int index) {
	// A null constraint picks the left side if it is empty, otherwise the right. If both are
	// filled, it stays null and nothing is added, though the panel is still revalidated.
	if ((constraints == null) || (constraints instanceof String)) {
	    if (constraints == null) {
		if (leftComponent == null)
		    constraints = LEFT;
		else if (rightComponent == null)
		    constraints = RIGHT;
	    }
	    if ((constraints != null) && constraints.equals(LEFT)) {
		if (leftComponent != null)
		    leftPanel.remove(leftComponent);
		leftComponent = c;
		leftPanel.add(leftComponent);
	    } else
	    if ((constraints != null) && constraints.equals(RIGHT)) {
		if (rightComponent != null)
		    rightPanel.remove(rightComponent);
		rightComponent = c;
		rightPanel.add(rightComponent);
	    } else
	    if ((constraints != null) && constraints.equals(MAIN))
		super.addImpl(c, BorderLayout.CENTER, index);
	    revalidate();
	    repaint();
	}else
	    throw new IllegalArgumentException("cannot add to layout: constraint must be a string (or null)");
    }

    /**
     * Moves the left component into a separate frame and lets the right
     * component fill the panel.
     */
    void dragOut() {
	// Both components leave the split pane and the split pane itself is removed. The right
	// component then fills the centre through addImpl's MAIN case.
	leftPanel.remove(leftComponent);
	rightPanel.remove(rightComponent);
	remove(splitPane);
	add(rightComponent, MAIN);
	// The frame is built once with DO_NOTHING_ON_CLOSE, so a close request reaches
	// ModePanelCloseListener instead of the frame closing by itself. Later calls only put the left
	// component back and show the frame.
	if (frame == null) {
	    frame = new JFrame(caption);
	    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
	    frame.addWindowListener(new ModePanelCloseListener(this));
	    frame.getContentPane().setLayout(new BorderLayout());
	    frame.getContentPane().add(leftComponent, BorderLayout.CENTER);
	    frame.pack();
	} else
	    frame.getContentPane().add(leftComponent, BorderLayout.CENTER);
	frame.setVisible(true);
    }

    /**
     * Closes the separate frame and puts both components back into the split pane.
     */
    void dockIn() {
	// This needs a frame created by an earlier dragOut. It reverses dragOut: the left component
	// returns to its panel, the right leaves the centre, and the split pane is restored.
	frame.dispose();
	frame.remove(leftComponent);
	remove(rightComponent);
	leftPanel.add(leftComponent);
	rightPanel.add(rightComponent);
	add(splitPane, MAIN);
    }

    /**
     * Drags the left component out, or docks it back in when it is out.
     */
    static void switchMode(ModePanel panel) {
	// A frame that is missing or hidden means the left component is docked, so it is dragged out.
	if (panel.frame != null && panel.frame.isVisible())
	    panel.dockIn();
	else
	    panel.dragOut();
    }

    /**
     * Closing the drag-out frame docks the component back in.
     */
    static void closePanel(ModePanel panel) {
	panel.dockIn();
    }
}
