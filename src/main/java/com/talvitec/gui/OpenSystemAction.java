package com.talvitec.gui;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

import javax.swing.AbstractAction;

/**
 *  Action for opening a document path taken from the file chooser.
 *
 */
final class OpenSystemAction extends AbstractAction {
    /**
     *  The proper SystemInspector running this action. 
     */
    final SystemInspector inspector;

    /**
     *  Constructs and initializes a new action.
     *
     *  @param  inspector   The inspector runs this action. 
     */
    OpenSystemAction(SystemInspector inspector) {
        this.inspector = inspector;
    }

    /**
     *  Performs the action.
     */
    public final void actionPerformed(ActionEvent ae) {
        try {
            // The verifier is asked only after the user has agreed to discard changes.
            if (this.inspector.confirmDiscardChanges() &&
                    this.inspector.verifier.confirmSaveBeforeClose()) {
                this.inspector.loadFile.setFile(null);
                if (this.inspector.loadFile.showOpenDialog(
                        SystemInspector.locale.getString("si_openSystem"))) {
                    // The URL escapes the chosen path, so '#' and '%' stay part of the file name.
                    this.inspector.openUrl(new File(
                        this.inspector.loadFile.getFilePath()).toURI().toURL());
                    // A refresh is needed only when the simulator is the current view.
                    if (this.inspector.current == this.inspector.simulator) {
                        // The refresh is queued, so it runs after the events already waiting,
                        // including those raised by openUrl.
                        EventQueue.invokeLater(new InspectorRefreshTask(this));
                    }
                }
            }
        }
        catch (MalformedURLException e) {
            //  Should not happen
            throw new RuntimeException(e);
        }
        catch (IOException e) {
            // Read failures go to the info dialog instead of propagating.
            Main.infoError.show(e.getMessage());
        }
    }
}
