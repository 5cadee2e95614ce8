package com.talvitec.gui;

import com.talvitec.model.core2.Document;
import com.talvitec.model.system.TalvitecSystem;

import java.util.Vector;

/**
 * Hands a compiled system to the simulator and verifier, and shows the compiler's problems in the editor.
 */
final class SystemCompileTask implements Runnable {
    private SystemInspector inspector;
    private Vector problems;
    private TalvitecSystem system;
    private Document document;

    SystemCompileTask(SystemInspector inspector, Vector problems, TalvitecSystem system, Document document) {
        this.inspector = inspector;
        this.problems = problems;
        this.system = system;
        this.document = document;
    }

    public final void run() {
        inspector.engineVersion = document.getVersion();
        inspector.editor.showProblems(problems);
        inspector.system.setValue(system);
    }
}
