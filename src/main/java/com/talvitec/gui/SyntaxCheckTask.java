package com.talvitec.gui;

import java.util.Vector;

/**
 * Shows the problems of a syntax check in the editor.
 */
final class SyntaxCheckTask implements Runnable {
    private SystemInspector inspector;
    private Vector problems;

    SyntaxCheckTask(SystemInspector inspector, Vector problems) {
        this.inspector = inspector;
        this.problems = problems;
    }

    public final void run() {
        inspector.editor.showProblems(problems);
    }
}
