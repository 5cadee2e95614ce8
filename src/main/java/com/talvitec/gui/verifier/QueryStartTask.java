package com.talvitec.gui.verifier;

/**
 * Shows on the event thread that a query has started.
 */
class QueryStartTask implements Runnable {
    private Verification verification;
    private int index;

    QueryStartTask(Verification verification, int index) {
        this.verification = verification;
        this.index = index;
    }

    public void run() {
        this.verification.startQuery(this.index);
    }
}
