/*
 * Turns on every label kind at once: it ticks the five label check boxes in the main window and
 * then tells the editor to show each matching label type.
 */
package com.talvitec.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ShowAllLabelsAction extends AbstractAction {
    private SystemInspector inspector;

    ShowAllLabelsAction(SystemInspector inspector) {
        super();
        this.inspector = inspector;
    }

    public final void actionPerformed(ActionEvent ev) {
        inspector.showGuardItem.setSelected(true);
        inspector.showSelectionItem.setSelected(true);
        inspector.showSyncItem.setSelected(true);
        inspector.showUpdateItem.setSelected(true);
        inspector.showInvariantItem.setSelected(true);

        // Keys follow the check boxes in order, with selection mapped to "select" and update
        // mapped to "assign".
        inspector.editor.setLabelVisible("guard", true);         //$NON-NLS-1$
        inspector.editor.setLabelVisible("select", true);        //$NON-NLS-1$
        inspector.editor.setLabelVisible("sync", true);          //$NON-NLS-1$
        inspector.editor.setLabelVisible("assign", true);        //$NON-NLS-1$
        inspector.editor.setLabelVisible("invariant", true);     //$NON-NLS-1$
    }
}
