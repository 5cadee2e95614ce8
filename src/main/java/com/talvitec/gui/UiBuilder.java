package com.talvitec.gui;

/**
 * The engine that builds the main window from its SwiXML layout.
 */
final class UiBuilder extends TaggedSwingEngine {
    UiBuilder(Object client) {
        super(client);
    }
}
