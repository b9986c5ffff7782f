package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Stand-in for Google Maps (a renderer, not rebuilt): what the map's view shows, by the map's
 * linear projection.
 */
public final class Projection {
    private final GoogleMap mMap;

    Projection(GoogleMap map) {
        mMap = map;
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds.Builder()
                .include(mMap.fromScreen(0, mMap.height()))
                .include(mMap.fromScreen(mMap.width(), 0))
                .build());
    }
}
