package com.talvitec.gui;

import com.talvitec.model.ConvertSyntaxVisitor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  Converts the syntax of the model after the user confirms a warning.
 *
 */
final class ConvertSyntaxAction extends AbstractAction {
    private SystemInspector inspector;

    ConvertSyntaxAction(SystemInspector inspector) {
        this.inspector = inspector;
    }

    public final void actionPerformed(ActionEvent ae) {
        try {
            String warning = Main.getResourceString("convertAction.Warning");
            // The document is changed only after the user confirms the warning.
            if (Main.choiceError.confirm(warning)) {
                this.inspector.getDocument().accept(
                        new ConvertSyntaxVisitor());
                // Resent after conversion so the engine sees the converted syntax. A failure is
                // shown to the user.
                this.inspector.sendDocumentToEngine();
            }
        }
        catch (Exception e) {
            Main.infoError.show(e.toString());
        }
    }
}
