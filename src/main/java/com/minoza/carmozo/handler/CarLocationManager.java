/*
 * Keeps one shared location source that asks the platform LocationManager for network and GPS
 * updates and passes each fix to the listeners held in a WeakList. getInstance builds it once, and
 * the constructor runs initLocationService. That method checks permission, reads which providers
 * are on, requests updates from each enabled provider and caches the last known fix.
 * registerForLocationUpdate adds a listener, runs setup again while the service is flagged
 * unavailable, and hands over the cached fix. onLocationChanged replaces the cache and forwards it
 * to every listener; the provider status callbacks do nothing.
 */
package com.minoza.carmozo.handler;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.minoza.carmozo.util.WeakList;

public class CarLocationManager implements LocationListener {

    private static final String TAG = LocationManager.class.getName();
    /**
     * Shared by all callers; the context from the first getInstance call is the one kept for later
     * retries.
     */
    private static CarLocationManager instance = null;

    private boolean isGPSEnabled; // flag for GPS status
    private boolean isNetworkEnabled; // flag for network status
    /**
     * Stays at its default false when permission is missing, because the early return skips the
     * assignment below; registerForLocationUpdate reads it to decide whether to retry setup.
     */
    private boolean locationServiceAvailable; // flag for location service availability

    private WeakList<ILocationUpdate> locationListeners = new WeakList<>();
    /**
     * Minimum movement in metres between updates, widened to the float the platform call takes.
     */
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 3;
    /**
     * Zero milliseconds, so updates arrive as often as the provider sends them.
     */
    private static final long MIN_TIME_BW_UPDATES = 0;
    private static final boolean forceNetwork = false;

    private LocationManager locationManager; // Declaring a Location Manager
    /**
     * Latest fix, from getLastKnownLocation or onLocationChanged; it may be null when no provider
     * has a fix yet.
     */
    private Location location; // Location
    private final Context appContext;

    private CarLocationManager(Context context) {
        appContext = context;
        initLocationService(context);
        Log.d(TAG, "LocationService created");
    }

    /**
     * Synchronized so two threads calling first at the same time still build only one instance;
     * later calls ignore their context argument.
     */
    public static synchronized CarLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new CarLocationManager(context);
        }
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initLocationService(Context appContext) {

        // On M and above, setup stops only when both fine and coarse permission are denied;
        // holding either one lets it go on.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && ContextCompat.checkSelfPermission(appContext,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(appContext,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ) {
            // When this runs from the constructor the list is still empty, so the error reaches no
            // listener.
            for (ILocationUpdate locationListener : locationListeners) {
                locationListener.onLocationError(ILocationUpdate.ERROR_PERMISSION);
            }
            return;
        }

        // Any exception from the platform calls is logged and swallowed, which leaves the fields
        // as far as they were set.
        try {
            locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);

            // Getting GPS status
            isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // Getting network status
            isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!isNetworkEnabled && !isGPSEnabled) {
                this.locationServiceAvailable = false;
                for (ILocationUpdate locationListener : locationListeners) {
                    locationListener.onLocationError(ILocationUpdate.ERROR_BOTH_PROVIDER_DISABLED);
                }
            }
            // True if either provider is on; false makes the next registerForLocationUpdate run
            // setup again.
            this.locationServiceAvailable = isNetworkEnabled || isGPSEnabled;
            if (isNetworkEnabled) {
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES,
                        this);
                if (locationManager != null) {
                    location = locationManager
                            .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }
            // If GPS enabled, get latitude/longitude using GPS Services
            if (isGPSEnabled) {
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        MIN_TIME_BW_UPDATES,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES,
                        this);
                if (locationManager != null) {
                    // With both providers on, the GPS last fix replaces the network one, even when
                    // GPS returns null.
                    location = locationManager
                            .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            }

        } catch (Exception ex) {
            Log.d(TAG, "Error creating location service: " + ex.getMessage());
        }

    }


    /**
     * A new listener gets the cached fix at once, if there is one, instead of waiting for the next
     * update. While the service is unavailable (no permission, or both providers off when it was
     * made), it is set up again, so that the listener hears why or the updates start now.
     */
    public void registerForLocationUpdate(ILocationUpdate locationUpdate) {
        // The listener is added before any retry so that a retry that fails again also reports its
        // error to this listener.
        locationListeners.add(locationUpdate);
        if (!locationServiceAvailable) {
            initLocationService(appContext);
        }
        if (location != null) {
            locationUpdate.onLocationChanged(location);
        }
    }


    public void unregister(ILocationUpdate locationUpdate) {
        locationListeners.remove(locationUpdate);
    }

    @Override
    public void onLocationChanged(Location location) {
        // The cache is updated first, so a listener that registers later gets this fix at once.
        this.location = location;
        for (ILocationUpdate locationListener : locationListeners) {
            locationListener.onLocationChanged(this.location);
        }
    }

    /**
     * The status and provider on/off callbacks are ignored; availability is only rechecked through
     * registerForLocationUpdate.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Error codes given to onLocationError: 0 when neither location permission is held, 1 when
     * both providers are off.
     */
    public interface ILocationUpdate {
        int ERROR_PERMISSION = 0;
        int ERROR_BOTH_PROVIDER_DISABLED = 1;

        void onLocationChanged(Location location);

        void onLocationError(int errorCode);
    }
}
