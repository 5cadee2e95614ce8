package com.talvitec.gui;

import java.awt.HeadlessException;

import javax.swing.SwingUtilities;

/**
 *  Used to handle exceptions in a proper manner.
 *
 */
final class UncaughtExceptionReporter implements
        Thread.UncaughtExceptionHandler {
    /**
     *  This method is invoked whenever a thread is terminated by an uncaught
     *  exception.
     *
     *  @param  t       The terminated thread.
     *  @param  e       The exception that caused the termination.
     */
    public final void uncaughtException(Thread t, Throwable e) {
        // Headless or missing-class failures mean no dialog can be shown, so the report goes to
        // stderr and the process exits with status 1.
        if (e instanceof HeadlessException ||
                e instanceof NoClassDefFoundError) {
            System.err.println(e);
            System.exit(1);
        } else if (!(e instanceof UserAbortException)) {
            // The dialog is queued on the event thread, since this handler may run on any thread.
            // UserAbortException is dropped.
            SwingUtilities.invokeLater(new InternalErrorReporter(this, e));
        }
    }
}
