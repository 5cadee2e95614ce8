/*
 * Routes the window's closing event to ExportOptions.cancel, so closing the window takes the same
 * path as ExportCancelAction.
 */
package com.talvitec.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *  Handles the window close events.
 *
 */
final class ExportWindowCloseListener extends WindowAdapter {
    private ExportOptions options;

    ExportWindowCloseListener(ExportOptions options) {
        this.options = options;
    }

    @Override
    public final void windowClosing(WindowEvent wevt) {
        ExportOptions.cancel(this.options);
    }
}
