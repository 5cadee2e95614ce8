package com.talvitec.gui;

/**
 *  A task that refreshes the view of the inspector of an open system action.
 *
 */
final class InspectorRefreshTask implements Runnable {
    /**
     *  The action whose SystemInspector gets its view refreshed.
     */
    private OpenSystemAction action;

    /**
     *  Constructs and initializes a new task.
     *
     *  @param  action      The action whose SystemInspector gets its view refreshed.
     */
    InspectorRefreshTask(OpenSystemAction action) {
        this.action = action;
    }

    /**
     *  Refreshes the view of the inspector.
     */
    public final void run() {
        // This reads the inspector field that the action stores when it is constructed.
        this.action.inspector.updateSystemIfNeeded();
    }
}
