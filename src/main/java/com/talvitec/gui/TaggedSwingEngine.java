package com.talvitec.gui;

import com.talvitec.gui.editor.DomTextField;

import java.awt.Container;

import org.swixml.SwingEngine;

/**
 * A SwiXML engine that also knows the project's own tags.
 */
public class TaggedSwingEngine extends SwingEngine {
    public TaggedSwingEngine(Object client) {
        super(client);
        getTaglib().registerTag("ModePanel", ModePanel.class);
        getTaglib().registerTag("DomTextField", DomTextField.class);
    }

    /** Its callers treat a layout that can't be read as a broken installation, so it fails unchecked. */
    @Override
    public void insert(String resource, Container container) {
        try {
            super.insert(resource, container);
        } catch (Exception e) {
            throw new IllegalStateException(resource, e);
        }
    }
}
