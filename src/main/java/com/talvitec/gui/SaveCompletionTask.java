package com.talvitec.gui;

import com.talvitec.model.core2.Document;

/**
 * Marks the document saved under its file name, warning when a saved .xta file did not compile.
 */
final class SaveCompletionTask implements Runnable {
    private SystemInspector inspector;
    private String file;
    private Document document;
    private boolean silent;
    private String error;

    SaveCompletionTask(SystemInspector inspector, String file, Document document, boolean silent, String error) {
        this.inspector = inspector;
        this.file = file;
        this.document = document;
        this.silent = silent;
        this.error = error;
    }

    public final void run() {
        inspector.setSystemName(file);
        inspector.fileVersion = document.getVersion();
        if (!silent) {
            Main.infoError.show(error);
        }
    }
}
