/*
 * Forwards the action to the static ExportOptions.confirm with the options object stored at
 * construction; the action keeps no other state.
 */
package com.talvitec.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  Exports the diagram to the current output file.
 *
 */
final class ExportConfirmAction extends AbstractAction {
    private ExportOptions options;

    ExportConfirmAction(ExportOptions options) {
        this.options = options;
    }

    public final void actionPerformed(ActionEvent ae) {
        ExportOptions.confirm(this.options);
    }
}
