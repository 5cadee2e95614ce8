/*
 * Window listener that forwards each window-closing request to the inspector's exitApplication
 * method and handles no other window event.
 */
package com.talvitec.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class InspectorCloseListener extends WindowAdapter {
    private SystemInspector inspector;
    
    InspectorCloseListener(SystemInspector inspector) {
	this.inspector = inspector;
    }

    @Override
    public final void windowClosing(final WindowEvent e) {
	inspector.exitApplication();
    }
}
