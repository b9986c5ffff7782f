package com.minoza.carmozo.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the basic profile request.
 */
public class BasicProfileRequest {
    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
