/*
 * Gson request body for a partner search: latitude, longitude, car model and category, set once in
 * the constructor and sent as lat, lng, car_model and category. It has no getters, so it is only
 * built and serialized.
 */
package com.minoza.carmozo.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ServicePartnerRequest {

    @SerializedName("lat")
    @Expose
    private final Double lat;

    @SerializedName("lng")
    @Expose
    private final  Double lng;

    @SerializedName("car_model")
    @Expose
    private final String carModel;

    @SerializedName("category")
    @Expose
    private final String category;

    public ServicePartnerRequest(Double lat, Double lng, String carModel, String category) {
        this.lat = lat;
        this.lng = lng;
        this.carModel = carModel;
        this.category = category;
    }
}
