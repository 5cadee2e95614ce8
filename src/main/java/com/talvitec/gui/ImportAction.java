/*
 * Lets the user pick a file in the inspector's import chooser, loads it into a fresh prototype
 * document and hands that document to the inspector's importTemplates.
 */
package com.talvitec.gui;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.AbstractAction;

/**
 *  Import template(s) from other project.
 *
 */
final class ImportAction extends AbstractAction {
    private SystemInspector inspector;

    ImportAction(SystemInspector inspector) {
        this.inspector = inspector;
    }

    public final void actionPerformed(ActionEvent ae) {
        try {
            // Nothing is loaded unless the dialog returns true.
            if (this.inspector.importFile.showOpenDialog(
                    SystemInspector.locale.getString("si_importFrom"))) {
                // The chosen path is turned into a file URL because load takes a URL.
                URL url = new File(this.inspector.importFile.
                        getFilePath()).toURI().toURL();
                this.inspector.importTemplates(this.inspector.
                        createPrototypeDocument().load(url));
            }
        }
        catch (IOException e) {
            // Read failures are shown to the user by message and not rethrown.
            Main.infoError.show(e.getMessage());
        }
    }
}
