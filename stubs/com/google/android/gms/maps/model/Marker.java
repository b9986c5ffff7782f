package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps (a renderer, not rebuilt): a marker on the map, made by
 * GoogleMap.addMarker.
 */
public final class Marker {
    private LatLng position;
    private BitmapDescriptor icon;
    private boolean visible = true;

    public Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Stand-in only: the picture, or null for the plain marker. */
    public BitmapDescriptor getIcon() {
        return icon;
    }
}
