/*
 * Gson request body carrying a city code, a mobile number and a resend value under the keys
 * city_code, mobile and resend. Any field left null is omitted under Gson's default null handling,
 * so leaving resend unset drops that key.
 */
package com.minoza.carmozo.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterUserRequest {

    @SerializedName("city_code")
    @Expose
    private String cityCode;

    @SerializedName("mobile")
    @Expose
    private String mobile;

    @SerializedName("resend")
    @Expose
    private Integer resend;

    public String getCityCode ()
    {
        return cityCode;
    }

    public void setCityCode (String cityCode)
    {
        this.cityCode = cityCode;
    }

    public String getMobile ()
    {
        return mobile;
    }

    public void setMobile (String mobile)
    {
        this.mobile = mobile;
    }

    public Integer getResendValue() {
        return resend;
    }

    public void setResendValue(Integer resend) {
        this.resend = resend;
    }

    @Override
    public String toString()
    {
        // Prints the city code and mobile but leaves out the resend value.
        return "ClassPojo [cityCode = "+cityCode+", mobile = "+mobile+"]";
    }
}
