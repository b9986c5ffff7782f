package com.minoza.carmozo.model;

import com.google.gson.annotations.SerializedName;

/**
 * A driver's last position as the tracker reports it.
 */
public class DriverLocation {
    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
