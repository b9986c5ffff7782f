/*
 * Gson model of one order as the server sends it: flat fields for number, status, total, booking
 * date and note, plus nested objects for payment, partner, line items and the pickup and drop
 * drivers. Gson fills each field by its serialized key, so renaming a Java field is harmless but
 * changing a key string breaks the mapping. Keys missing from the JSON leave object fields null
 * and primitive fields at their zero values.
 */
package com.minoza.carmozo.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One order of the user's order list.
 */
public class OrderDetailsResponse {
    /**
     * Boxed, so it is null rather than 0 when the key is absent.
     */
    @SerializedName("order_number")
    private Integer orderNumber;

    @SerializedName("status")
    private String status;

    /**
     * The total arrives as a string and is kept unparsed, so any arithmetic on it needs parsing
     * first.
     */
    @SerializedName("total")
    private String total;

    /**
     * An int flag rather than a boolean, so an absent key reads as 0.
     */
    @SerializedName("is_payment_enabled")
    private int isPaymentEnabled;

    @SerializedName("payment_details")
    private PaymentDetails paymentDetails;

    @SerializedName("pick")
    private Pick pick;

    @SerializedName("drop")
    private Drop drop;

    /** As the backend answers it, "yyyy-MM-dd'T'HH:mm:ss'Z'" in UTC. */
    @SerializedName("booking_date")
    private String bookingDate;

    @SerializedName("partner")
    private Partner partner;

    /**
     * Null, not an empty list, when the key is absent.
     */
    @SerializedName("line_items")
    private List<LineItem> lineItems;

    @SerializedName("note")
    private String note;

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

    public String getBookingDate() {
        return bookingDate;
    }

    public Partner getPartner() {
        return partner;
    }

    public List<LineItem> getLineItems() {
        return lineItems;
    }

    public String getNote() {
        return note;
    }

    public static class Partner {
        @SerializedName("name")
        private String partnerName;

        public String getPartnerName() {
            return partnerName;
        }
    }

    public static class LineItem {
        @SerializedName("name")
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class PaymentDetails {
        /**
         * A primitive boolean, so an absent "paid" key reads as false.
         */
        @SerializedName("paid")
        private boolean paid;

        public boolean getPaid() {
            return paid;
        }
    }

    /** The pickup driver, once one is assigned. */
    public static class Pick {
        /**
         * Pick and Drop map the same four keys but are separate types, so a key change made in one
         * is not picked up by the other.
         */
        @SerializedName("device_id")
        private String deviceId;

        @SerializedName("name")
        private String pickName;

        @SerializedName("photo")
        private String pickPhoto;

        @SerializedName("mobile")
        private String mobile;

        public String getDeviceId() {
            return deviceId;
        }

        public String getPickName() {
            return pickName;
        }

        public String getPickPhoto() {
            return pickPhoto;
        }

        public String getMobile() {
            return mobile;
        }
    }

    /** The drop driver, once one is assigned. */
    public static class Drop {
        @SerializedName("device_id")
        private String deviceId;

        @SerializedName("name")
        private String dropName;

        @SerializedName("photo")
        private String dropPhoto;

        @SerializedName("mobile")
        private String mobile;

        public String getDeviceId() {
            return deviceId;
        }

        public String getDropName() {
            return dropName;
        }

        public String getDropPhoto() {
            return dropPhoto;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
