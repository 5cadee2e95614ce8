package com.talvitec.gui.verifier;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Shows a query's formula, or its comment while comments are shown, with an icon for its status.
 */
class QueryCellRenderer extends DefaultListCellRenderer {
    private Verifier verifier;
    private ImageIcon[] icons = new ImageIcon[]{null,
            new ImageIcon(ClassLoader.getSystemResource(Verifier.OKAY)),
            new ImageIcon(ClassLoader.getSystemResource(Verifier.NOT_OKAY)),
            new ImageIcon(ClassLoader.getSystemResource(Verifier.UNKNOWN)),
            new ImageIcon(ClassLoader.getSystemResource(Verifier.SELECT))};

    QueryCellRenderer(Verifier verifier) {
        this.verifier = verifier;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
        Query query = (Query)value;
        String text = this.verifier.queryVisible ? query.getQueryString() : query.getComment();
        JLabel label = (JLabel)super.getListCellRendererComponent(list, text.length() == 0 ? " " : text, index, selected, focus);
        // An unchecked query shows the selection mark while selected, and no icon otherwise.
        label.setIcon(query.getStatus() < 4 ? this.icons[query.getStatus()] : (selected ? this.icons[4] : null));
        return label;
    }
}
