package com.talvitec.gui;

import com.talvitec.engine.Engine;
import com.talvitec.model.core2.Document;

/**
 * Sends a copy of the document to the engine, whose problems are then shown in the editor.
 */
final class EngineUpdateTask implements Task {
    private SystemInspector inspector;
    private Document document;

    EngineUpdateTask(SystemInspector inspector, Document document) {
        this.inspector = inspector;
        this.document = document;
    }

    public final void execute(Engine engine) {
        inspector.checkDocument(document);
    }
}
