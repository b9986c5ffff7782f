/*
 * Base map screen that draws points of interest and the routes to them from the user's location,
 * and lets one of them be selected. Location fixes from LocationAwareActivity centre the map.
 * displayPathsForPoi asks POIService for routes, and poiListener hands the results to
 * onRoutesFetched, which stores them and shows every marker. Marker taps and back presses move the
 * selection held in lastSelection: a selection shows one route's marker and paths, and null shows
 * all markers. initializeViews must run before updateStatus or showError because both use the
 * views it looks up, and mMap stays null until onMapReady.
 */
package com.minoza.carmozo.poi;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.minoza.carmozo.R;
import com.minoza.carmozo.base.LocationAwareActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class POIActivity extends LocationAwareActivity implements OnMapReadyCallback {
    protected SupportMapFragment mapFragment;
    /**
     * Route whose marker was last selected. Null means no selection: all markers are shown, and
     * back closes the screen.
     */
    protected POIRoute lastSelection;
    /**
     * Null until onMapReady, so the camera helpers check it before use.
     */
    private GoogleMap mMap;
    /**
     * Null until the first successful fetch, and replaced wholesale by each later fetch.
     */
    private List<POIRoute> poiRoutes;
    private View coordinatorLayout;
    private TextView errorMessageView;

    /**
     * Null until the base class has filled mCurrentLocation, so callers such as
     * zoomToFitAllMarkers and displayPathsForPoi check it before use.
     */
    protected LatLng currentLatLng() {
        return mCurrentLocation != null ? new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()) : null;
    }

    /**
     * Returning true consumes the tap, so the Maps default of centring on the marker and opening
     * its info window never happens. Tapping a marker with no matching route, or the one already
     * selected, changes nothing.
     */
    private GoogleMap.OnMarkerClickListener markerClickListener = new GoogleMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            POIRoute poiRoute = getMatching(marker);
            if (poiRoute != null) {
                if (poiRoute != lastSelection) {
                    onMarkerSelected(poiRoute);
                }
            }

            return true;
        }
    };


    /**
     * Shows the new marker, hides the previous one and pans so both the user and the POI are in
     * view. It then hides every other route and draws the selected route's paths.
     */
    protected void onMarkerSelected(POIRoute selectedPOI) {
        selectedPOI.showMarker(mMap, true);
        if (this.lastSelection != null) {
            this.lastSelection.showMarker(mMap, false);
        }

        lastSelection = selectedPOI;
        panMapView(currentLatLng(), lastSelection.poiInfo.getLatLon());
        updateMapWithSelectedPOI(this.lastSelection);
    }

    /**
     * Re-showing every marker also hides the old selection's paths, because showAllMarkers uses
     * the two-argument showMarker, which passes showPaths as false.
     */
    protected void resetSelectedPOI() {
        lastSelection = null;
        if (this.poiRoutes != null && this.poiRoutes.size() > 0) {
            showAllMarkers();
        }
    }

    /**
     * With a selection, the first back press only clears it; a back press with nothing selected
     * leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (lastSelection != null) {
            resetSelectedPOI();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Needs poiRoutes to be set; each caller either checks it or has just assigned it.
     */
    protected void showAllMarkers() {
        for (POIRoute poiRoute : this.poiRoutes) {
            poiRoute.showMarker(mMap, true);
        }

        zoomToFitAllMarkers();
    }

    /**
     * Bridges POIService callbacks to this activity: success passes the route list to
     * onRoutesFetched, and failure shows a short error snackbar.
     */
    private POIService.POIListener poiListener = new POIService.POIListener() {
        @Override
        public Context getContext() {
            return POIActivity.this;
        }

        @Override
        public void onRouteFetchSuccess(List<POIRoute> poiRoutes) {
            POIActivity.this.onRoutesFetched(poiRoutes);
        }

        @Override
        public void onRouteFetchFailed() {
            POIActivity.this.updateStatus("Error: Please try again.", Snackbar.LENGTH_SHORT);
        }
    };

    /**
     * For example, three routes give three markers, a camera fitted around them and the user, and
     * the status "3 results found".
     */
    protected void onRoutesFetched(List<POIRoute> poiRoutes) {
        this.poiRoutes = poiRoutes;
        this.showAllMarkers();
        updateStatus(this.poiRoutes.size() + " results found", Snackbar.LENGTH_SHORT);
    }

    /**
     * Matches a marker to a route by exact LatLng equality between the marker position and the POI
     * coordinates, and returns the first hit. Returns null when no routes are loaded yet or
     * nothing matches.
     */
    POIRoute getMatching(Marker targetMarker) {
        if (poiRoutes != null) {
            for (POIRoute poiRoute : poiRoutes) {
                if (poiRoute.poiInfo.getLatLon().equals(targetMarker.getPosition())) {
                    return poiRoute;
                }
            }
        }
        return null;
    }

    /**
     * Fits both points into a 300 by 300 pixel box with 20 px padding, so the user and the chosen
     * POI are shown together.
     */
    void panMapView(LatLng src, LatLng dest) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder()
                .include(src).include(dest);
        int padding = 20;
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 300, 300, padding);
        mMap.animateCamera(cu);
    }

    /**
     * Only the selected route stays visible with its paths drawn; every other marker and its paths
     * are hidden.
     */
    void updateMapWithSelectedPOI(POIRoute selectedPOI) {
        for (POIRoute poiRoute : poiRoutes) {
            poiRoute.showMarker(mMap, poiRoute == selectedPOI, true);
        }
    }

    /**
     * Runs when the getMapAsync call in initializeViews delivers the map; markers can be tapped
     * only from then on.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnMarkerClickListener(markerClickListener);
    }

    /**
     * Does nothing until both the map and a location exist. Each call adds another marker at the
     * user's position, jumps there and then animates to zoom level 12.
     */
    private void zoomToCurrentLatLon() {
        if (mMap != null) {
            if (currentLatLng() != null) {
                MarkerOptions options = new MarkerOptions().position(currentLatLng());
                mMap.addMarker(options);
                mMap.moveCamera(CameraUpdateFactory.newLatLng(currentLatLng()));
                mMap.animateCamera(CameraUpdateFactory.zoomTo(12.0f));
            }
        }
    }

    /**
     * Builds bounds from the user position plus every POI so that all of them fit with 125 px
     * padding. It is silently skipped if the map, the routes or the location is missing.
     */
    void zoomToFitAllMarkers() {
        if (mMap != null) {
            if (poiRoutes != null) {
                if (currentLatLng() != null) {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();

                    builder.include(currentLatLng());
                    for (POIRoute poiRoute : poiRoutes) {
                        builder.include(poiRoute.poiInfo.getLatLon());
                    }

                    LatLngBounds bounds = builder.build();

                    int padding = 125; // offset from edges of the map in pixels
                    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);

                    mMap.animateCamera(cu);
                }
            }
        }
    }

    /**
     * Reuses the map fragment already in R.id.poi_map, or adds a new one, then requests the map
     * asynchronously. The indefinite snackbar stays until a later updateStatus call replaces it.
     */
    protected void initializeViews() {
        coordinatorLayout = findViewById(R.id.coordinatorLayout);

        errorMessageView = (TextView) findViewById(R.id.errorMessageView);

        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.poi_map);
        if (mapFragment == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            mapFragment = SupportMapFragment.newInstance();
            ft.replace(R.id.poi_map, mapFragment).commit();
        }
        mapFragment.getMapAsync(this);
        updateStatus(getString(R.string.fetching_user_location), Snackbar.LENGTH_INDEFINITE);
    }

    @Override
    protected void onLocationPermissionDenied() {
        // The screen closes, since zooming and fetching routes both need a location.
        finish();
    }

    @Override
    protected void onLocationUpdate(Location location) {
        // Calls stopLocationUpdates before zooming, so the map centres on this fix; if the map is
        // not ready yet, zoomToCurrentLatLon skips the zoom.
        this.stopLocationUpdates();
        this.zoomToCurrentLatLon();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy ties the EventBus subscription to the
        // activity's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Posts the selected POI's info, not the route itself, on the default EventBus, so subscribers
     * receive it by the POIInfo type.
     */
    public static void postSelected(POIRoute<? extends POIInfo> poiRoute) {
        EventBus.getDefault().post(poiRoute.poiInfo);
    }

    /**
     * Needs a ready map and a known location; without them it returns without fetching or showing
     * any status. Results arrive through poiListener.
     */
    protected void displayPathsForPoi(List<? extends POIInfo> pois) {
        if (mMap != null && currentLatLng() != null) {
            updateStatus(getString(R.string.please_wait_poi), Snackbar.LENGTH_INDEFINITE);
            POIService.getInstance().fetchRoutes(currentLatLng(), pois, poiListener);
        }
    }

    /**
     * Joins the two messages with a blank line made of two CRLF pairs.
     */
    protected String errorMessage() {
        String msg = getString(R.string.temp_unavailable_quote);
        msg += "\r\n\r\n";
        msg += getString(R.string.temp_unavailable_service_centres);
        return msg;
    }

    /**
     * Skipped while the activity is finishing. commitAllowingStateLoss lets the map be hidden even
     * after the activity state has been saved, and the message view then takes the map's place.
     */
    protected void showError() {
        if (!isFinishing()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.hide(this.mapFragment);
            ft.commitAllowingStateLoss();

            errorMessageView.setVisibility(View.VISIBLE);
            errorMessageView.setText(errorMessage());
        }
    }

    /**
     * Each call builds a new Snackbar on coordinatorLayout, and by library behaviour a new
     * Snackbar replaces any one already showing.
     */
    protected void updateStatus(String message, int length) {
        Snackbar snackbar = Snackbar.make(coordinatorLayout, message, length).setCallback(new Snackbar.Callback() {

            @Override
            public void onShown(Snackbar snackbar) {
                ViewGroup.LayoutParams rootViewGroupParams = coordinatorLayout.getLayoutParams();

                // Applies only when coordinatorLayout itself sits inside a CoordinatorLayout,
                // since only then do its params carry a behavior.
                if (rootViewGroupParams instanceof CoordinatorLayout.LayoutParams) {
                    CoordinatorLayout.LayoutParams paramsCompat = (CoordinatorLayout.LayoutParams)
                            rootViewGroupParams;
                    // reset the behavior of the rootViewGroup
                    paramsCompat.setBehavior(null);

                    // reassign the LayoutParams
                    coordinatorLayout.setLayoutParams(paramsCompat);
                }
            }
        });
        snackbar.show();
    }

    protected void updateStatus(String message) {
        updateStatus(message, Snackbar.LENGTH_LONG);
    }


}
