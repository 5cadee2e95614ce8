/*
 * Holds a trace and an index until run on the event thread, where both go unchanged to the
 * verification's simulator through setTrace.
 */
package com.talvitec.gui.verifier;

import java.util.Vector;

/**
 * Hands a trace from the engine to the simulator.
 */
class SetTraceTask implements Runnable {
    private Verification verification;
    private Vector trace;
    private int index;

    SetTraceTask(Verification verification, Vector trace, int index) {
        this.verification = verification;
        this.trace = trace;
        this.index = index;
    }

    public void run() {
        this.verification.simulator.setTrace(this.trace, this.index);
    }
}
