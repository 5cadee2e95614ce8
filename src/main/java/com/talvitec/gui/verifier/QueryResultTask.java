/*
 * Carries one query and its result character from the checking side to the event thread, where
 * both go to showResult.
 */
package com.talvitec.gui.verifier;

/**
 * Shows the result of a query on the event thread.
 */
class QueryResultTask implements Runnable {
    private Verification verification;
    private Query query;
    private char result;

    QueryResultTask(Verification verification, Query query, char result) {
        this.verification = verification;
        this.query = query;
        this.result = result;
    }

    public void run() {
        this.verification.showResult(this.query, this.result);
        // Repainting after showResult makes the list draw its cells again from the current query
        // state.
        this.verification.verifier.queryList.repaint();
    }
}
