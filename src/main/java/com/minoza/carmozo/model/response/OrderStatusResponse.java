/*
 * Holds an order's status as Gson maps it from JSON: a text, a mobile status, the in_statuses
 * value and a cancel number, each with a getter and setter and no logic of its own.
 */
package com.minoza.carmozo.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderStatusResponse {

    @SerializedName("text")
    @Expose
    private String text;

    @SerializedName("mobile_status")
    @Expose
    private String mobileStatus;

    /**
     * The in_statuses value is kept as one String, not split into a list.
     */
    @SerializedName("in_statuses")
    @Expose
    private String statuses;

    /**
     * A primitive int, so it stays 0 when the JSON has no cancel key.
     */
    @SerializedName("cancel")
    @Expose
    private int cancel;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMobileStatus() {
        return mobileStatus;
    }

    public void setMobileStatus(String mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    public String getStatuses() {
        return statuses;
    }

    public void setStatuses(String statuses) {
        this.statuses = statuses;
    }

    public int getCancelValue() {
        return cancel;
    }

    public void setCancelValue(int cancel) {
        this.cancel = cancel;
    }
}
