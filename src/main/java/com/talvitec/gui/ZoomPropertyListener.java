/*
 * Passes the canZoom and canZoomToFit property changes fired by ZoomablePanel to the inspector's
 * matching zoom enable setters.
 */
package com.talvitec.gui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 *  Refreshes the zoom actions associated with some GUI component.
 *
 */
final class ZoomPropertyListener implements PropertyChangeListener {
    private SystemInspector inspector;

    ZoomPropertyListener(SystemInspector inspector) {
        this.inspector = inspector;
    }

    public final void propertyChange(PropertyChangeEvent pce) {
        String property = pce.getPropertyName();
        // Any other property name is ignored; the new value arrives as a Boolean because
        // ZoomablePanel fires its boolean changes through firePropertyChange.
        if (property.equals("canZoom")) {
            this.inspector.setZoomEnabled(((Boolean) pce.getNewValue()).booleanValue());
        } else if (property.equals("canZoomToFit")) {
            this.inspector.setZoomToFitEnabled(((Boolean) pce.getNewValue()).booleanValue());
        }
    }
}
