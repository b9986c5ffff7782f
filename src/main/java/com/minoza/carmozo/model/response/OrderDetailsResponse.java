package com.minoza.carmozo.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * One order of the user's order list.
 */
public class OrderDetailsResponse {
    @SerializedName("order_number")
    private Integer orderNumber;

    @SerializedName("status")
    private String status;

    @SerializedName("total")
    private String total;

    @SerializedName("is_payment_enabled")
    private int isPaymentEnabled;

    @SerializedName("payment_details")
    private PaymentDetails paymentDetails;

    @SerializedName("pick")
    private Pick pick;

    @SerializedName("drop")
    private Drop drop;

    public Integer getOrderNumber() {
        return orderNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getTotal() {
        return total;
    }

    public int getIsPaymentEnabled() {
        return isPaymentEnabled;
    }

    public PaymentDetails getPaymentDetails() {
        return paymentDetails;
    }

    public Pick getPick() {
        return pick;
    }

    public Drop getDrop() {
        return drop;
    }

    public static class PaymentDetails {
        @SerializedName("paid")
        private boolean paid;

        public boolean getPaid() {
            return paid;
        }
    }

    public static class Pick {
    }

    public static class Drop {
    }
}
