package com.talvitec.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  Action that resets the file chooser and the inspector to the default system
 *  once the current changes may be discarded.
 *
 */
final class SaveAction extends AbstractAction {
    /**
     *  The proper SystemInspector running this action. 
     */
    private SystemInspector inspector;

    /**
     *  Constructs and initializes a new action.
     *
     *  @param  inspector   The inspector runs this action. 
     */
    SaveAction(SystemInspector inspector) {
        this.inspector = inspector;
    }

    /**
     *  Performs the action.
     */
    public final void actionPerformed(ActionEvent ae) {
        // Both checks must pass. The verifier is asked only after the user agrees to discard.
        if (this.inspector.confirmDiscardChanges() &&
                this.inspector.verifier.confirmSaveBeforeClose()) {
            // The chooser is reset before the default system replaces the current one.
            this.inspector.loadFile.reset();
            this.inspector.resetToDefaultSystem();
        }
    }
}
