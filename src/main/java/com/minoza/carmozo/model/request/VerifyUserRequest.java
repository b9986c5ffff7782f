package com.minoza.carmozo.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the verification request: the registered number and the code sent to it by SMS.
 */
public class VerifyUserRequest {
    @SerializedName("mobile")
    private String mobile;

    @SerializedName("code")
    private String code;

    @SerializedName("device_type")
    private String deviceType;

    @SerializedName("device_id")
    private String deviceId;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
