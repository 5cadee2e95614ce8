package com.talvitec.gui;

import com.talvitec.engine.Engine;

/**
 * The engine client of the main window; SystemInspector sets its connection from Main's settings.
 */
final class EngineConnector extends Engine {
    EngineConnector(SystemInspector inspector) {
    }
}
