package com.talvitec.gui.verifier;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows the lines of the status list, results in the colour of their outcome and without selection.
 */
class StatusCellRenderer extends DefaultListCellRenderer {
    private Verifier verifier;

    StatusCellRenderer(Verifier verifier) {
        this.verifier = verifier;
    }

    /**
     * Each line is recoloured only if it equals one of two localized result texts.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
        // False is passed for selected and focus, so no line is drawn highlighted whatever the
        // list's selection.
        Component c = super.getListCellRendererComponent(list, value, index, false, false);
        // Every line takes the verifier's background instead of the list's.
        c.setBackground(this.verifier.getBackground());
        // The satisfied text is drawn green, the not satisfied text red; any other line keeps the
        // foreground the default renderer set.
        if(Verifier.locale.getString("v_propertySatisfied").equals(value)) {
            c.setForeground(new Color(0, 128, 0));
        } else if(Verifier.locale.getString("v_propertyNotSatisfied").equals(value)) {
            c.setForeground(Color.RED);
        }
        return c;
    }
}
