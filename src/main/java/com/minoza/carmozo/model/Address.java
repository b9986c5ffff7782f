package com.minoza.carmozo.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An address line and where it is.
 */
public class Address implements Parcelable {
    private String line1;
    private GeoAddress geoAddress;

    public Address() {
    }

    protected Address(Parcel in) {
        line1 = in.readString();
        geoAddress = in.readParcelable(GeoAddress.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(line1);
        dest.writeParcelable(geoAddress, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    public String getLine1() {
        return line1;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public GeoAddress getGeoAddress() {
        return geoAddress;
    }

    public void setGeoAddress(GeoAddress geoAddress) {
        this.geoAddress = geoAddress;
    }
}
