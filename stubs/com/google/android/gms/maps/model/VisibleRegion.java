package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps (a renderer, not rebuilt): the part of the world that the map shows.
 */
public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
