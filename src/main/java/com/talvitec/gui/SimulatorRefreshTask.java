package com.talvitec.gui;

/**
 *  A task that refreshes the view of the inspector of a tab change listener.
 *
 */
final class SimulatorRefreshTask implements Runnable {
    /**
     *  The listener whose SystemInspector gets its view refreshed.
     */
    private TabChangeListener listener;

    /**
     *  Constructs and initializes a new task.
     *
     *  @param  listener    The listener whose SystemInspector gets its view refreshed.
     */
    SimulatorRefreshTask(TabChangeListener listener) {
        this.listener = listener;
    }

    /**
     *  Refreshes the view of the inspector.
     */
    public final void run() {
        // This reads the inspector field of the listener given at construction.
        this.listener.inspector.updateSystemIfNeeded();
    }
}
