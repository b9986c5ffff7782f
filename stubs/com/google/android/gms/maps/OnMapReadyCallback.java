package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps (a renderer, not rebuilt): called with the map once it can be used.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
