package com.minoza.carmozo.model.payment;

import com.google.gson.annotations.SerializedName;

/**
 * One payment gateway the server supports.
 */
public class PaymentGateway {
    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }
}
