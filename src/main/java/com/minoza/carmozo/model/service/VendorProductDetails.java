/*
 * Gson model of one partner product, mapped key by key. The three prices are kept as strings. The
 * id and the free pickup flag are boxed Integers, so each is null when its key is absent.
 */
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

    /**
     * price, regular_price and sale_price are three separate keys; this class does not choose
     * among them.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("regular_price")
    private String regularPrice;

    @SerializedName("sale_price")
    private String salePrice;

    /** 1 when the product brings free pickup and drop. */
    @SerializedName("free_pick_drop")
    private Integer freePickDropValue;

    public Integer getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getRegularPrice() {
        return regularPrice;
    }

    public String getSalePrice() {
        return salePrice;
    }

    /**
     * Boxed, so a caller's comparison such as == 1 unboxes and throws on null; check for null
     * first.
     */
    public Integer getFreePickDropValue() {
        return freePickDropValue;
    }
}
