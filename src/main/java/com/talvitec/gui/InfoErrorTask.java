package com.talvitec.gui;

/**
 *  A task that shows the message of an error in the info error dialog.
 *
 */
final class InfoErrorTask implements Runnable {
    /**
     *  The EngineCallTask creates this task.
     */
    private EngineCallTask owner;

    /**
     *  The error caused by some exception.
     */
    private Throwable error;

    /**
     *  Constructs and initializes a new task.
     *
     *  @param  owner       The EngineCallTask creates this task.
     *  @param  error       The exception that caused the problem.
     */
    InfoErrorTask(EngineCallTask owner, Throwable error) {
        this.owner = owner;
        this.error = error;
    }

    /**
     *  Shows the info error dialog.
     */
    public final void run() {
        // Only the message is shown, not the exception class, and the message may be null.
        Main.infoError.show(this.error.getMessage());
    }
}
