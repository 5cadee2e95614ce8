package com.talvitec.gui;

import com.talvitec.engine.Engine;
import com.talvitec.model.core2.Document;

/**
 * Saves a copy of the document on the engine thread, after the syntax check an .xta file needs.
 */
final class SaveTask implements Task {
    private SystemInspector inspector;
    private String file;
    private Document document;

    SaveTask(SystemInspector inspector, String file, Document document) {
        this.inspector = inspector;
        this.file = file;
        this.document = document;
    }

    public final void execute(Engine engine) {
        inspector.saveDocument(file, document);
    }
}
