/*
 * Forwards each invocation to the SystemInspector given at construction; the action holds no state
 * besides that reference.
 */
package com.talvitec.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shows the about dialog.
 */
final class AboutAction extends AbstractAction {
    private SystemInspector inspector;

    AboutAction(SystemInspector inspector) {
        this.inspector = inspector;
    }

    public final void actionPerformed(ActionEvent ae) {
        inspector.showAboutDialog();
    }
}
