/*
 * Tab listener that moves the zoom listener from the old current view to the view of the newly
 * selected tab. It then repaints that view and updates the zoom controls from it.
 */
package com.talvitec.gui;

import java.awt.EventQueue;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Change the tab view mode.
 */
final class TabChangeListener implements ChangeListener {
    final SystemInspector inspector;

    TabChangeListener(SystemInspector inspector){
	this.inspector = inspector;
    }

    public final void stateChanged(ChangeEvent e) {
	// The old view is detached and cleared first, so zoom changes come only from the tab now
	// shown.
	inspector.current.removePropertyChangeListener(inspector.zoomListener);
	inspector.current.clearView();
	int i = inspector.tabs.getSelectedIndex();
	// An index matching none of the three constants leaves current unchanged, so the old view gets
	// the listener back.
	switch (i) {
	case SystemInspector.EDITOR:
	    inspector.current = inspector.editor;
	    break;
	case SystemInspector.SIMULATOR:
	    // The simulator refresh is queued on the event thread and runs after this handler returns.
	    EventQueue.invokeLater(new SimulatorRefreshTask(this));
	    inspector.current = inspector.simulator;
	    break;
	case SystemInspector.VERIFIER:
	    inspector.current = inspector.verifier;
	}
	inspector.current.addPropertyChangeListener(inspector.zoomListener);
	inspector.current.repaintView();
	inspector.setZoomEnabled(inspector.current.isCanZoom());
	inspector.setZoomToFitEnabled(inspector.current.isCanZoomToFit());
    }
}
