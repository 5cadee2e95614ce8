package com.talvitec.gui.verifier;

/**
 * Sets the progress bar to the length of the work the engine reported.
 */
class SetLengthTask implements Runnable {
    private Verification verification;
    private int length;

    SetLengthTask(Verification verification, int length) {
        this.verification = verification;
        this.length = length;
    }

    public void run() {
        this.verification.progress.setMaximum(this.length);
        this.verification.progress.setValue(0);
    }
}
