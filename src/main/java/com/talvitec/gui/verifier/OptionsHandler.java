package com.talvitec.gui.verifier;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

/**
 * The options menu of the main window: the options sent to the engine with each query, and whether
 * queries are selected one at a time.
 */
public class OptionsHandler implements ItemListener {
    private Vector listeners = new Vector();
    private JCheckBoxMenuItem single = new JCheckBoxMenuItem(Verifier.locale.getString("v_singleSelection"));
    private JCheckBoxMenuItem trace = new JCheckBoxMenuItem(Verifier.locale.getString("v_diagnosticTrace"), true);

    OptionsHandler(JMenu menu) {
        menu.add(this.single);
        menu.add(this.trace);
        this.single.addItemListener(this);
    }

    final void addListener(SaveListener listener) {
        this.listeners.add(listener);
    }

    public final boolean isSingleSelection() {
        return this.single.isSelected();
    }

    /** The options text the engine reads: "trace" asks for a diagnostic trace. */
    public final String getOptions() {
        return this.trace.isSelected() ? "trace" : "";
    }

    /** Shows an options text of the form getOptions gives. */
    public final void setOptions(String status) {
        this.trace.setSelected(Arrays.asList(status.split(" ")).contains("trace"));
    }

    public void itemStateChanged(ItemEvent event) {
        for(int i = 0; i < this.listeners.size(); ++i) {
            ((SaveListener)this.listeners.get(i)).updateSelectionMode(new SelectionModeSource(this));
        }
    }
}
