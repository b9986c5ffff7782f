/*
 * Gson model of the user's name, email and mobile, mapped by their JSON keys. It also has setters,
 * so a parsed copy can be edited in place.
 */
package com.minoza.carmozo.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * The user's profile as the server holds it.
 */
public class UserProfileResponse {
    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    /**
     * Kept as a string, so leading zeros and a plus sign survive.
     */
    @SerializedName("mobile")
    private String mobile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
