package com.minoza.carmozo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.minoza.carmozo.model.servercontract.SVehicle;

/**
 * A car of the user as the app keeps it: the server's car profile fields plus what the screens
 * show. It is stored with Gson inside UserProfile, keyed by its car profile id (privateId).
 */
public class Vehicle extends SVehicle implements Parcelable {

    private String variantId;
    private String privateId;
    private String name;
    private String url;
    private String color;
    private String make;
    private int modelId;

    public Vehicle() {
    }

    protected Vehicle(Parcel in) {
        variantId = in.readString();
        privateId = in.readString();
        name = in.readString();
        url = in.readString();
        color = in.readString();
        make = in.readString();
        modelId = in.readInt();
        id = in.readString();
        regno = in.readString();
        yom = in.readInt();
        distance = in.readLong();
        fueltype = in.readString();
        lastService = in.readString();
        defaultCar = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(variantId);
        dest.writeString(privateId);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(color);
        dest.writeString(make);
        dest.writeInt(modelId);
        dest.writeString(id);
        dest.writeString(regno);
        dest.writeInt(yom);
        dest.writeLong(distance);
        dest.writeString(fueltype);
        dest.writeString(lastService);
        dest.writeInt(defaultCar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Vehicle> CREATOR = new Creator<Vehicle>() {
        @Override
        public Vehicle createFromParcel(Parcel in) {
            return new Vehicle(in);
        }

        @Override
        public Vehicle[] newArray(int size) {
            return new Vehicle[size];
        }
    };

    public String getVariantId() {
        return variantId;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    public String getPrivateId() {
        return privateId;
    }

    public void setPrivateId(String privateId) {
        this.privateId = privateId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }
}
