package com.talvitec.gui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 *  Displays the top page of the online help.
 *
 */
final class ShowHelpTopAction extends AbstractAction {
    /**
     *  The proper SystemInspector running this action. 
     */
    private SystemInspector inspector;

    /**
     *  Constructs and initializes a new action.
     *
     *  @param  inspector   The inspector runs this action. 
     */
    ShowHelpTopAction(SystemInspector inspector) {
        this.inspector = inspector;
    }

    /**
     *  Performs the action.
     */
    public final void actionPerformed(ActionEvent ae) {
        // The page ID is set before display, so the help viewer opens on the top page.
        this.inspector.hb.setCurrentID("top");
        this.inspector.hb.setDisplayed(true);
    }
}
