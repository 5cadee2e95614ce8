/*
 * Checks that switchMode moves the left component into a separate visible frame and then docks it
 * back.
 */
package com.talvitec.gui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.swing.JLabel;

import org.junit.Test;

public class ModePanelTest {
    @Test
    public void switchModeDragsTheLeftPartOutAndDocksItBackIn() {
        ModePanel panel = new ModePanel();
        JLabel left = new JLabel("left"), right = new JLabel("right");
        panel.add(left, ModePanel.LEFT);
        panel.add(right, ModePanel.RIGHT);

        // After the first switch, the left component sits in the frame's content pane while the
        // right one stays in the panel.
        ModePanel.switchMode(panel);
        assertTrue(panel.frame.isVisible());
        assertSame(panel, right.getParent());
        assertSame(panel.frame.getContentPane(), left.getParent());

        // The second switch hides the frame and returns each component to its own sub-panel.
        ModePanel.switchMode(panel);
        assertFalse(panel.frame.isVisible());
        assertSame(panel.leftPanel, left.getParent());
        assertSame(panel.rightPanel, right.getParent());
    }
}
