/*
 * Flips the monochrome flag on the shared ExportOptions each time it fires, so two presses restore
 * the original value.
 */
package com.talvitec.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  Handles the monochrome option.
 *
 */
final class MonochromeToggleAction extends AbstractAction {
    private ExportOptions options;

    MonochromeToggleAction(ExportOptions options) {
        this.options = options;
    }

    public final void actionPerformed(ActionEvent ae) {
        this.options.monochrome = !this.options.monochrome;
    }
}
