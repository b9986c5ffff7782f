/*
 * Pairs one POI with its route geometry, distance and duration text, and owns the map marker and
 * polylines that show it. Marker and polylines are added to the map lazily the first time they are
 * shown; later calls only toggle their visibility. They therefore belong to the map passed on that
 * first call. setMarkerOptions must be called before the first visible showMarker, because the
 * marker is built from those options.
 */
package com.minoza.carmozo.poi;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class POIRoute<T extends POIInfo> {
    public final T poiInfo;
    private final List<PolylineOptions> paths;
    private final String distance;
    public final String duration;

    POIRoute(T poiInfo, List<PolylineOptions> paths, String distance, String duration) {
        this.poiInfo = poiInfo;
        this.paths = paths;
        this.distance = distance;
        this.duration = duration;
    }

    private Marker marker;
    private MarkerOptions markerOptions;
    private List<Polyline> polyLines = new ArrayList<>();

    public void showMarker(GoogleMap googleMap, boolean show) {
        showMarker(googleMap, show, false);
    }

    /**
     * Paths are drawn only when both show and showPaths are true, so hiding a marker also hides
     * its paths. Hiding before the marker exists leaves the marker untouched.
     */
    public void showMarker(GoogleMap googleMap, boolean show, boolean showPaths) {
        if (show && marker == null) {
            marker = googleMap.addMarker(this.markerOptions);
        } else if (marker != null) {
            marker.setVisible(show);
        }

        this.showPaths(googleMap, (show && showPaths));
    }

    /**
     * Polylines are created from paths once, on the first show, and afterwards only their
     * visibility changes. With no polylines yet and show false, nothing happens.
     */
    public void showPaths(GoogleMap googleMap, boolean show) {
        if (show && polyLines.size() == 0) {
            for (PolylineOptions polylineOption : paths) {
                polyLines.add(googleMap.addPolyline(polylineOption));
            }
        } else if (polyLines.size() > 0) {
            for (Polyline polyLine : polyLines) {
                polyLine.setVisible(show);
            }
        }
    }

    public void setMarkerOptions(MarkerOptions options) {
        this.markerOptions = options;
    }

    @Override
    public String toString() {
        return "Route <" + poiInfo.getLatLon().toString() + "> Distance:" + distance + " Duration:" + duration;
    }
}
