package com.minoza.carmozo.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The car profiles the server holds for the user; only their number is read.
 */
public class CarProfileRetrieveResponse {
    @SerializedName("profile")
    private List<Profile> profile;

    public List<Profile> getProfile() {
        return profile;
    }

    public static class Profile {
    }
}
