package com.talvitec.gui.verifier;

/**
 * Closes the progress dialog once all queries are done.
 */
class CloseDialogTask implements Runnable {
    private Verification verification;

    CloseDialogTask(Verification verification) {
        this.verification = verification;
    }

    public void run() {
        this.verification.hideDialog();
    }
}
