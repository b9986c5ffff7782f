/*
 * Describes one vehicle variant by name, an image URL taken from the logo key and an id, mapped
 * from JSON and passed between Android components as a Parcelable.
 */
package com.minoza.carmozo.model.vehicle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VehicleVariantInfo  implements Parcelable {

    @SerializedName("name")
    @Expose
    private String variantName;

    public String getVariantName() {
        return variantName;
    }

    public void setVariantName(String variantName) {
        this.variantName = variantName;
    }

    public String getVariantImageUrl() {
        return variantImageUrl;
    }

    public void setVariantImageUrl(String variantImageUrl) {
        this.variantImageUrl = variantImageUrl;
    }

    public String getVariantId() {
        return variantId;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    /**
     * Declared after the accessors; where a field sits has no effect on which JSON key fills it or
     * on the Parcel order, which the code below fixes.
     */
    @SerializedName("logo")
    @Expose
    private String variantImageUrl;

    @SerializedName("id")
    @Expose
    private String variantId;

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to make a typed array of
     * the given size, filled with nulls.
     */
    public static final Parcelable.Creator<VehicleVariantInfo> CREATOR = new Parcelable.Creator<VehicleVariantInfo>() {
        @Override
        public VehicleVariantInfo createFromParcel(Parcel source) {
            return new VehicleVariantInfo(source);
        }

        @Override
        public VehicleVariantInfo[] newArray(int size) {
            return new VehicleVariantInfo[size];
        }
    };

    public VehicleVariantInfo() {
    }

    /**
     * Reads name, image URL, then id, the same order writeToParcel writes them; changing one order
     * alone would swap values between fields.
     */
    protected VehicleVariantInfo(Parcel in) {
        this.variantName = in.readString();
        this.variantImageUrl = in.readString();
        this.variantId = in.readString();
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
        dest.writeString(this.variantName);
        dest.writeString(this.variantImageUrl);
        dest.writeString(this.variantId);
    }
}
