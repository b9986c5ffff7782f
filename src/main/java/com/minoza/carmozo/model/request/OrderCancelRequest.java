/*
 * Gson body for cancelling an order, producing {"order":{"status":"cancelled"}} once a CancelOrder
 * is set. CancelOrder is an inner class and starts with status "cancelled", so request.new
 * CancelOrder() needs no setter call.
 */
package com.minoza.carmozo.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderCancelRequest {

    @SerializedName("order")
    @Expose
    private CancelOrder order;

    public CancelOrder getOrder() {
        return order;
    }

    public void setOrder(CancelOrder order) {
        this.order = order;
    }

    public class CancelOrder{

        @SerializedName("status")
        @Expose
        private String status = "cancelled";

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
