/*
 * Contract for a point of interest that the map, route and list code read: its name, position,
 * address details, hours, contact, rating and authorization flag.
 */
package com.minoza.carmozo.poi;

import com.google.android.gms.maps.model.LatLng;

public interface POIInfo {
    public String getName();

    public LatLng getLatLon();

    public String getAddress();

    public String getLandmark();

    public String getWorkingHours();

    public String getContactNo();

    public float getRating();

    public int getTotalReviews();

    public boolean isAuthorized();
}
