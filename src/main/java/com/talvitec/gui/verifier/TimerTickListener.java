package com.talvitec.gui.verifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Moves the progress bar to the engine's current position once a second.
 */
class TimerTickListener implements ActionListener {
    private Verification verification;

    TimerTickListener(Verification verification) {
        this.verification = verification;
    }

    public void actionPerformed(ActionEvent event) {
        this.verification.progress.setValue(this.verification.current);
    }
}
