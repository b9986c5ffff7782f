package com.minoza.carmozo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A latitude and longitude.
 */
public class GeoAddress implements Parcelable {
    private Double lat;
    private Double lon;

    public GeoAddress() {
    }

    public GeoAddress(Double lat, Double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    protected GeoAddress(Parcel in) {
        lat = (Double) in.readValue(Double.class.getClassLoader());
        lon = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(lat);
        dest.writeValue(lon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GeoAddress> CREATOR = new Creator<GeoAddress>() {
        @Override
        public GeoAddress createFromParcel(Parcel in) {
            return new GeoAddress(in);
        }

        @Override
        public GeoAddress[] newArray(int size) {
            return new GeoAddress[size];
        }
    };

    public Double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
