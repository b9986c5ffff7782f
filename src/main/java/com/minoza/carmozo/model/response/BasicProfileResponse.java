package com.minoza.carmozo.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to the basic profile request; exists is 1 when the email belongs to another user.
 */
public class BasicProfileResponse {
    @SerializedName("code")
    private int responseCode;

    @SerializedName("exists")
    private int exists;

    @SerializedName("id")
    private String userId;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("mobile")
    private String mobileno;

    public int getResponseCode() {
        return responseCode;
    }

    public int getExists() {
        return exists;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileno() {
        return mobileno;
    }
}
