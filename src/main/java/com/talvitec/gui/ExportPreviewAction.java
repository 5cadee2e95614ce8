/*
 * Forwards the action to the static ExportOptions.preview with the options object stored at
 * construction; the action keeps no other state.
 */
package com.talvitec.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  Synchronizes the preview image and the exported image.
 *
 */
final class ExportPreviewAction extends AbstractAction {
    private ExportOptions options;

    ExportPreviewAction(ExportOptions options) {
        this.options = options;
    }

    public final void actionPerformed(ActionEvent ae) {
        ExportOptions.preview(this.options);
    }
}
