package com.google.android.gms.location;

import android.location.Location;

/**
 * Stand-in for Play services' location listener (Play services is not served): the callback of a
 * location fix.
 */
public interface LocationListener {
    void onLocationChanged(Location location);
}
