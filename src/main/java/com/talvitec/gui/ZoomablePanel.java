package com.talvitec.gui;

import javax.swing.JPanel;

/**
 *  A panel that can be zoomed.
 *
 */
public class ZoomablePanel extends JPanel {
    /**
     *  True if the component is currently able to zoom.
     */
    private boolean canZoom = false;

    /**
     *  True if the component is currently able to zoom to fit screen.
     */
    private boolean canZoomToFit = false;

    /**
     *  Sets whether to enable or disable zooming.
     *
     *  @param  b       True if enabling and false to disable.
     */
    public final void setCanZoom(boolean b) {
        // firePropertyChange notifies nobody when old and new values are equal.
        // ZoomPropertyListener matches on the name "canZoom".
        boolean old = this.canZoom;
        this.canZoom = b;
        // The boolean overload boxes both values, and ZoomPropertyListener casts them to Boolean.
        this.firePropertyChange("canZoom", old, this.canZoom);
    }

    /**
     *  Sets whether to enable or disable zooming to fit available space.
     *
     *  @param  b       True if enabling and false to disable.
     */
    public final void setCanZoomToFit(boolean b) {
        // The name "canZoomToFit" must match the one ZoomPropertyListener checks. Setting the same
        // value fires no event.
        boolean old = this.canZoomToFit;
        this.canZoomToFit = b;
        this.firePropertyChange("canZoomToFit", old, this.canZoomToFit);
    }

    /**
     *  Returns true if the component is currently able to zoom.
     *
     *  @return True if it is currently able to zoom.
     */
    public final boolean isCanZoom() {
        // This is false until setCanZoom(true) has been called, so zoom actions do nothing on a
        // fresh panel.
        return this.canZoom;
    }

    /**
     *  Returns true if the component is currently able to zoom to fit
     *  available space.
     *
     *  @return True if it is currently able to zoom to fit.
     */
    public final boolean isCanZoomToFit() {
        return this.canZoomToFit;
    }

    /**
     *  Zooms in by the given factor.
     *
     *  @param  factor  The factor to zoom in by.
     */
    public void zoom(double factor) { }

    /**
     *  Zooms in to fit available space.
     */
    public void zoomToFit() { }

    /**
     *  Zooms in one step; ZoomInAction calls this.
     */
    public void zoomIn() { }

    /**
     *  Zooms out one step; ZoomOutAction calls this.
     */
    public void zoomOut() { }

    /**
     *  Repaint the screen immediately.
     */
    public void repaintView() { }

    /**
     *  Clear the screen.
     */
    public void clearView() { }
}
