package com.minoza.carmozo.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * One city the service is registered in; its code is sent back when a number registers.
 */
public class RegisteredCitiesResponse {
    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("code")
    private String code;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
