/*
 * Gson model of one promotion; only its "description" key is mapped, and other keys are ignored.
 */
package com.minoza.carmozo.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * One promotion coupon.
 */
public class PromotionResponse {
    @SerializedName("description")
    private String description;

    public String getDescription() {
        return description;
    }
}
