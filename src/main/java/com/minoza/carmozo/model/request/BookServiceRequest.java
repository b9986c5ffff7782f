/*
 * Gson request body for booking a service, with a single top-level key "order". The order holds
 * the line items, booking date, logistics code, optional pick, drop, doorstep and vendor blocks,
 * partner id, vehicle profile id, note and category. @SerializedName sets each JSON key; @Expose
 * only matters for a Gson built to exclude unannotated fields, and every field here carries it.
 * The nested classes are inner (non-static), so outside code creates them through an instance,
 * e.g. request.new Order(). Gson leaves null fields out by default, so address blocks that are not
 * set drop their keys.
 */
package com.minoza.carmozo.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BookServiceRequest {

    /**
     * Null until setOrder is called; in that case Gson writes an empty object.
     */
    @SerializedName("order")
    @Expose
    private Order order;

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public class Order {

        @SerializedName("line_items")
        @Expose
        private List<LineItem> lineItems = new ArrayList<>();

        @SerializedName("booking_date")
        @Expose
        private String bookingDate;

        /**
         * Boxed so that an unset value is left out of the JSON instead of being sent as 0.
         */
        @SerializedName("logistics")
        @Expose
        private Integer logistics;

        @SerializedName("pick")
        @Expose
        private PickAddress pickAddress;

        @SerializedName("drop")
        @Expose
        private DropAddress dropAddress;

        @SerializedName("doorstep")
        @Expose
        private DoorstepAddress doorstepAddress;

        /**
         * Sent under the key "vendor"; the accessors call it the preferred vendor.
         */
        @SerializedName("vendor")
        @Expose
        private PreferVendorAddress preferVendorAddress;

        /**
         * Sent as a string, while ServicePartnerDetails holds its partner id as an int.
         */
        @SerializedName("partner_id")
        @Expose
        private String partnerId;

        @SerializedName("vehicle_profile_id")
        @Expose
        private String vehicleProfileId;

        @SerializedName("note")
        @Expose
        private String note;

        @SerializedName("category")
        @Expose
        private String category;

        /**
         * The booking date is a free string; no format is checked here.
         */
        public String getBookingDate() {
            return bookingDate;
        }

        public void setBookingDate(String bookingDate) {
            this.bookingDate = bookingDate;
        }

        public List<LineItem> getLineItems() {
            return lineItems;
        }

        public void setLineItems(List<LineItem> lineItems) {
            this.lineItems = lineItems;
        }

        public Integer getLogistics() {
            return logistics;
        }

        public void setLogistics(Integer logistics) {
            this.logistics = logistics;
        }

        public PickAddress getPickAddress() {
            return pickAddress;
        }

        public void setPickAddress(PickAddress pick) {
            this.pickAddress = pick;
        }

        public DropAddress getDropAddress() {
            return dropAddress;
        }

        public void setDropAddress(DropAddress drop) {
            this.dropAddress = drop;
        }

        public DoorstepAddress getDoorstepAddress() {
            return doorstepAddress;
        }

        public void setDoorstepAddress(DoorstepAddress doorstep) {
            this.doorstepAddress = doorstep;
        }

        public PreferVendorAddress getPreferVendorAddress() {
            return preferVendorAddress;
        }

        public void setPreferVendorAddress(PreferVendorAddress vendorAddress) {
            this.preferVendorAddress = vendorAddress;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public String getVehicleProfileId() {
            return vehicleProfileId;
        }

        public void setVehicleProfileId(String vehicleProfileId) {
            this.vehicleProfileId = vehicleProfileId;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

    }

    /**
     * One product and its quantity; both are boxed, so unset values are omitted.
     */
    public class LineItem {

        @SerializedName("product_id")
        @Expose
        private Integer productId;

        @SerializedName("quantity")
        @Expose
        private Integer quantity;

        public Integer getProductId() {
            return productId;
        }

        public void setProductId(Integer productId) {
            this.productId = productId;
        }

        public Integer getQuantity() {
            return quantity;
        }

        public void setQuantity(Integer quantity) {
            this.quantity = quantity;
        }

    }

    /**
     * Pick-up block: address text, GPS values and time, under the keys address, gps and time.
     */
    public class PickAddress {

        @SerializedName("address")
        @Expose
        private String address;

        /**
         * Starts empty, so "gps" serializes as [] until it is filled; nothing here checks its
         * length or the order of its values.
         */
        @SerializedName("gps")
        @Expose
        private List<Double> gps = new ArrayList<>();

        @SerializedName("time")
        @Expose
        private String pickupTime;

        /**
         * The accessor names add a "Pickup" prefix, but the JSON key stays "address".
         */
        public String getPickupAddress() {
            return address;
        }

        public void setPickupAddress(String address) {
            this.address = address;
        }

        public List<Double> getPickupGps() {
            return gps;
        }

        public void setPickupGps(List<Double> gps) {
            this.gps = gps;
        }

        public String getPickupTime() {
            return pickupTime;
        }

        public void setPickupTime(String pickupTime) {
            this.pickupTime = pickupTime;
        }
    }

    /**
     * Same keys as the pick block (address, gps, time), used for the drop point.
     */
    public class DropAddress {

        @SerializedName("address")
        @Expose
        private String address;

        @SerializedName("gps")
        @Expose
        private List<Double> gps = new ArrayList<>();

        @SerializedName("time")
        @Expose
        private String dropTime;

        public String getDropAddress() {
            return address;
        }

        public void setDropAddress(String address) {
            this.address = address;
        }

        public List<Double> getDropGps() {
            return gps;
        }

        public void setDropGps(List<Double> gps) {
            this.gps = gps;
        }

        public String getDropTime() {
            return dropTime;
        }

        public void setDropTime(String dropTime) {
            this.dropTime = dropTime;
        }
    }

    /**
     * Like the pick and drop blocks but without a time key.
     */
    public class DoorstepAddress {

        @SerializedName("address")
        @Expose
        private String address;

        @SerializedName("gps")
        @Expose
        private List<Double> gps = new ArrayList<>();

        public String getDoorstepAddress() {
            return address;
        }

        public void setDoorstepAddress(String address) {
            this.address = address;
        }

        public List<Double> getDoorstepGps() {
            return gps;
        }

        public void setDoorstepGps(List<Double> gps) {
            this.gps = gps;
        }

    }

    /**
     * Only a name and an address text; this block has no GPS values.
     */
    public class PreferVendorAddress {

        @SerializedName("address")
        @Expose
        private String address;

        @SerializedName("name")
        @Expose
        private String name;

        public String getPreferVendorAddress() {
            return address;
        }

        public void setPreferVendorAddress(String address) {
            this.address = address;
        }

        public String getPreferVendorName() {
            return name;
        }

        public void setPreferVendorName(String name) {
            this.name = name;
        }
    }
}
