/*
 * Swing action that hides every label kind at once by unticking the inspector's five label menu
 * items and telling the editor to hide the matching five label kinds.
 */
package com.talvitec.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class HideAllLabelsAction extends AbstractAction {
    private SystemInspector inspector;

    HideAllLabelsAction(SystemInspector inspector) {
	this.inspector = inspector;
    }

    public final void actionPerformed(ActionEvent e) {
	inspector.showGuardItem.setSelected(false);
	inspector.showSelectionItem.setSelected(false);
	inspector.showSyncItem.setSelected(false);
	inspector.showUpdateItem.setSelected(false);
	inspector.showInvariantItem.setSelected(false);
	// The label names follow the menu items above in the same order; for example, the update item
	// pairs with "assign".
	inspector.editor.setLabelVisible("guard", false);
	inspector.editor.setLabelVisible("select", false);
	inspector.editor.setLabelVisible("sync", false);
	inspector.editor.setLabelVisible("assign", false);
	inspector.editor.setLabelVisible("invariant", false);
    }
}
