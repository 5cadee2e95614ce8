package com.talvitec.gui;

import java.awt.EventQueue;

/**
 * Runs a task with the inspector's engine on the executor; a failure is shown on the event thread.
 */
final class EngineCallTask implements Runnable {
    private SystemInspector inspector;
    private Task task;

    EngineCallTask(SystemInspector inspector, Task task) {
        this.inspector = inspector;
        this.task = task;
    }

    public final void run() {
        try {
            task.execute(inspector.getEngine());
        } catch (Exception e) {
            EventQueue.invokeLater(new InfoErrorTask(this, e));
        }
    }
}
