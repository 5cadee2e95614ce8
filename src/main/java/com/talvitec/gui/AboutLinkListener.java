/*
 * Turns a click on a link in the about text into a browse request on the Desktop passed in at
 * construction. Any exception from converting or opening the link is reported through
 * Main.infoError instead of reaching the event thread.
 */
package com.talvitec.gui;

import java.awt.Desktop;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Opens a link of the about text in the system browser.
 */
final class AboutLinkListener implements HyperlinkListener {
    private Desktop desktop;

    AboutLinkListener(SystemInspector inspector, Desktop desktop, JEditorPane pane) {
        this.desktop = desktop;
    }

    public final void hyperlinkUpdate(HyperlinkEvent e) {
        // Entered and exited events, fired as the mouse moves over a link, are ignored.
        if (e.getEventType() != HyperlinkEvent.EventType.ACTIVATED) {
            return;
        }
        try {
            desktop.browse(e.getURL().toURI());
        } catch (Exception ex) {
            Main.infoError.show(ex.getMessage());
        }
    }
}
