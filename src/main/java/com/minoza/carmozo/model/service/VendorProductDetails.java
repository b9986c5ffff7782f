package com.minoza.carmozo.model.service;

import com.google.gson.annotations.SerializedName;

/**
 * One product (service pack or booster) of a partner.
 */
public class VendorProductDetails {
    @SerializedName("id")
    private Integer productId;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    public Integer getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
