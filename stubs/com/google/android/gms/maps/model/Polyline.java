package com.google.android.gms.maps.model;

import java.util.List;

/**
 * Stand-in for Google Maps (a renderer, not rebuilt): a line on the map, made by
 * GoogleMap.addPolyline.
 */
public final class Polyline {
    private final PolylineOptions options;
    private boolean visible = true;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.points;
    }

    public float getWidth() {
        return options.width;
    }

    public int getColor() {
        return options.color;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
