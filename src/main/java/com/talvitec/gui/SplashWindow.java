package com.talvitec.gui;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.OverlayLayout;

/**
 *  A simple splash window that displays a bitmap while the user waits.
 *
 */
public final class SplashWindow extends JWindow {
    /**
     *  The label component drawing the text on the splash window.
     */
    private JLabel textLabel;

    /**
     *  The label component drawing the icon bitmap on the splash window.
     */
    private JLabel iconLabel;

    /**
     *  Constructs and initializes a new window component.
     *
     *  @param  icon    The icon bitmap to fill the window background.
     *  @param  text    The text to draw over the icon.
     */
    public SplashWindow(ImageIcon icon, String text) {
        this.textLabel = new JLabel(text, JLabel.CENTER);
        this.textLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
        // The text's bottom edge sits on the shared alignment line.
        this.textLabel.setAlignmentY(JLabel.BOTTOM_ALIGNMENT);
        this.textLabel.setForeground(Color.WHITE);
        this.iconLabel = new JLabel(icon);
        this.iconLabel.setAlignmentX(JLabel.CENTER_ALIGNMENT);
        // The alignment line lies at 99% of the icon's height, so the text sits just above the
        // icon's bottom edge.
        this.iconLabel.setAlignmentY(0.99f);
        JPanel panel = new JPanel();
        panel.setLayout(new OverlayLayout(panel));
        // Swing paints lower-index children on top, so the text, added first, is drawn over the
        // icon.
        panel.add(this.textLabel);
        panel.add(this.iconLabel);
        getContentPane().add(panel);
        // pack sizes the window to fit the overlaid labels.
        pack();
    }
}
