package com.minoza.carmozo.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to the verification request. The email is empty while the basic profile is missing.
 */
public class OTPVerificationResponse {
    @SerializedName("code")
    private int code;

    @SerializedName("token")
    private String token;

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    public int getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
