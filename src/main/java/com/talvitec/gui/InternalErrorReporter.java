package com.talvitec.gui;

/**
 *  A task that shows an internal error message dialog.
 *
 */
final class InternalErrorReporter implements Runnable {
    /**
     *  The internal error caused by some exception.
     */
    private Throwable error;

    /**
     *  Constructs and initializes a new reporter.
     *
     *  @param  handler     The parent handler object.
     *  @param  error       The exception that caused the problem.
     */
    InternalErrorReporter(UncaughtExceptionReporter handler, Throwable error) {
        // The handler is not kept. Only the error is needed to build the message.
        this.error = error;
    }

    /**
     *  Shows the internal error dialog.
     */
    public final void run() {
        // Concatenation uses the throwable's toString, so the class name appears with the message.
        Main.internalError.show("Caught unexpected " + this.error);
    }
}
