package com.minoza.carmozo.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to adding or updating a car profile: a code and the car profile's id.
 */
public class CarProfileUpdateResponse {
    @SerializedName("code")
    private int code;

    @SerializedName("car_profile")
    private CarProfile carProfile;

    public int getCode() {
        return code;
    }

    public CarProfile getCarProfile() {
        return carProfile;
    }

    public static class CarProfile {
        @SerializedName("id")
        private String carProfileId;

        public String getCarProfileId() {
            return carProfileId;
        }
    }
}
