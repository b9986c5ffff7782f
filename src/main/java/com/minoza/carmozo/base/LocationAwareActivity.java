package com.minoza.carmozo.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.minoza.carmozo.handler.CarLocationManager;

/**
 * Base of the screens that follow the device's location. It asks for the location permission,
 * then takes the fixes of CarLocationManager: each fix is kept in mCurrentLocation and handed to
 * onLocationUpdate until stopLocationUpdates. A refused permission calls
 * onLocationPermissionDenied.
 */
public abstract class LocationAwareActivity extends BaseAppCompactActivity {

    private static final int REQUEST_LOCATION_PERMISSION = 100;

    protected Location mCurrentLocation;

    /** Held here, since CarLocationManager holds its listeners weakly. */
    private final CarLocationManager.ILocationUpdate mLocationUpdate = new CarLocationManager.ILocationUpdate() {
        @Override
        public void onLocationChanged(Location location) {
            mCurrentLocation = location;
            onLocationUpdate(location);
        }

        @Override
        public void onLocationError(int errorCode) {
            if (errorCode == ERROR_PERMISSION) {
                onLocationPermissionDenied();
            }
        }
    };

    /**
     * After the subclass's onCreate, so that a fix finds its views there; the updates start on the
     * next turn of the main loop, once the screen (and its map) is up, as a location service's
     * first fix would come.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        startLocationUpdates();
                    }
                }
            });
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            boolean granted = false;
            for (int result : grantResults) {
                granted |= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                startLocationUpdates();
            } else {
                onLocationPermissionDenied();
            }
        }
    }

    /**
     * The fixes start coming here; the last known one, if any, comes at once. Called once the
     * permission is held, since CarLocationManager asks for updates only when first made.
     */
    private void startLocationUpdates() {
        CarLocationManager.getInstance(getApplicationContext()).registerForLocationUpdate(mLocationUpdate);
    }

    protected void stopLocationUpdates() {
        CarLocationManager.getInstance(getApplicationContext()).unregister(mLocationUpdate);
    }

    @Override
    protected void onDestroy() {
        stopLocationUpdates();
        super.onDestroy();
    }

    protected abstract void onLocationUpdate(Location location);

    protected abstract void onLocationPermissionDenied();
}
