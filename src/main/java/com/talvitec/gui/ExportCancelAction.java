/*
 * Forwards the action to the static ExportOptions.cancel with the options object stored at
 * construction, the same call ExportWindowCloseListener makes.
 */
package com.talvitec.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  Closes the export options window.
 *
 */
final class ExportCancelAction extends AbstractAction {
    private ExportOptions options;

    ExportCancelAction(ExportOptions options) {
        this.options = options;
    }

    public final void actionPerformed(ActionEvent ae) {
        ExportOptions.cancel(this.options);
    }
}
