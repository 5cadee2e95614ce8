package com.talvitec.gui.verifier;

import com.talvitec.gui.Main;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;

/**
 * Opens a query file chosen by the user once unsaved queries are saved or given up.
 */
class OpenQueriesAction extends AbstractAction {
    private Verifier verifier;

    OpenQueriesAction(Verifier verifier) {
        this.verifier = verifier;
    }

    public void actionPerformed(ActionEvent event) {
        Verifier v = this.verifier;
        if(v.confirmSaveBeforeClose() && v.qFile.showOpenDialog(Verifier.locale.getString("v_openQueries"))) {
            try {
                v.load(new File(v.qFile.getFilePath()).toURI().toURL());
            } catch (IOException e) {
                Main.infoError.show(Verification.loadWarning);
            }
        }
    }
}
