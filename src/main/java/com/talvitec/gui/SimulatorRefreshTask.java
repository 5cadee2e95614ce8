package com.talvitec.gui;

/**
 *  A task that refreshes the view of the inspector of a tab change listener.
 *
 */
final class SimulatorRefreshTask implements Runnable {
    /**
     *  The listener whose SystemInspector gets its view refreshed.
     */
    private TabChangeListener inspector;

    /**
     *  Constructs and initializes a new task.
     *
     *  @param  inspector   The listener whose SystemInspector gets its view refreshed.
     */
    SimulatorRefreshTask(TabChangeListener inspector) {
        this.inspector = inspector;
    }

    /**
     *  Refreshes the view of the inspector.
     */
    public final void run() {
        // This reads the inspector field of the listener given at construction.
        this.inspector.inspector.updateSystemIfNeeded();
    }
}
