/*
 * Describes one vehicle model by name, logo URL and id, mapped from the JSON keys name, logo and
 * id, and passed between Android components as a Parcelable.
 */
package com.minoza.carmozo.model.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VehicleModelInfo implements Parcelable {

    @SerializedName("name")
    @Expose
    private String vehicleName;

    @SerializedName("logo")
    @Expose
    private String vehicleLogoUrl;

    @SerializedName("id")
    @Expose
    private String vehicleId;

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String name) {
        this.vehicleName = name;
    }

    public String getVehicleLogoUrl() {
        return vehicleLogoUrl;
    }

    public void setVehicleLogoUrl(String logoUrl) {
        this.vehicleLogoUrl = logoUrl;
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to make a typed array of
     * the given size, filled with nulls.
     */
    public static final Parcelable.Creator<VehicleModelInfo> CREATOR = new Parcelable.Creator<VehicleModelInfo>() {
        @Override
        public VehicleModelInfo createFromParcel(Parcel source) {
            return new VehicleModelInfo(source);
        }

        @Override
        public VehicleModelInfo[] newArray(int size) {
            return new VehicleModelInfo[size];
        }
    };

    /**
     * Lets an instance be built empty and filled through setters.
     */
    public VehicleModelInfo() {
    }

    /**
     * Reads name, logo URL, then id; this must match the write order in writeToParcel, or the
     * values land in the wrong fields.
     */
    protected VehicleModelInfo(Parcel in) {
        this.vehicleName = in.readString();
        this.vehicleLogoUrl = in.readString();
        this.vehicleId = in.readString();
    }

    /**
     * 0 means the Parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.vehicleName);
        dest.writeString(this.vehicleLogoUrl);
        dest.writeString(this.vehicleId);
    }
}
