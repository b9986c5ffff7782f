/*
 * Holds one vendor as Gson reads it from the server and presents it through POIInfo, building the
 * address and working-hours text on first request and caching it. Rating, review count and
 * authorization are derived from raw string and integer fields, and the nested Details carries
 * location, contact and address.
 */
package com.minoza.carmozo.core.controller.service;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.minoza.carmozo.poi.POIInfo;

import java.util.Map;

public class VendorDetails implements POIInfo {

    @Expose
    @SerializedName("id")
    private String vendorId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("details")
    private Details details;
    @Expose
    @SerializedName("rating")
    private String rating;   

    @Expose
    @SerializedName("user_count")
    private String user_count;

    
    /**
     * Both stay null until their getter first builds them, and are then reused.
     */
    private String formattedWorkHrs = null, formattedAddress = null;
    
    public VendorDetails(String id, String name, Details detail) {
        this.vendorId = id;
        this.name = name;
        this.details = detail;
    }
    
    /**
     * Days are looked up by lowercased name. For example, {"monday":{"from":"09:00","to":"18:00"}}
     * gives "Monday - 09:00 - 18:00\n", and a missing from or to prints "null".
     */
    private static String formattedWorkHours(Map<String, JsonObject> hours) {
        String[] daysOfTheWeek = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        StringBuffer formattedWorkHrs = new StringBuffer();

        for(String day: daysOfTheWeek) {
            JsonObject jobj = hours == null ? null : hours.get(day.toLowerCase());
            // A day without timings is left out.
            if (jobj != null) {
                formattedWorkHrs.append(day + " - " + jobj.get("from") + " - " + jobj.get("to") + "\n");
            }
        }
        // JsonElement text keeps JSON quotes, which are stripped here.
        return formattedWorkHrs.toString().replace("\"", "");
    }

    public String getVendorId() {
        return vendorId;
    }

    @Override
    public String getName() {
        return name;
    }
    
    @Override
    public float getRating() {
    
        // An empty or absent rating gives 0; a non-numeric one throws NumberFormatException.
        if(TextUtils.isEmpty(rating)){
            return 0;
        }
        return Float.parseFloat(rating);
    }

    @Override
    public int getTotalReviews() {
        // An empty count is reported as 1 review.
        if(TextUtils.isEmpty(user_count)) {
            return 1;
        }
        return Integer.parseInt(user_count);
    }

    @Override
    public String getLandmark() { return details.getLandmark(); }


    @Override
    public LatLng getLatLon() {
        // Returns null without details. Null lat or lng throws when unboxed into LatLng.
        return details != null ? new LatLng(details.lat, details.lng) : null;
    }

    @Override
    public boolean isAuthorized() {
        // Any value of 1 or more counts as authorized.
        return details.isAuthorized >= 1;
    }

    public Details getDetails() {
        return details;
    }

    @Override
    public String getWorkingHours() {
        if(formattedWorkHrs == null)
            formattedWorkHrs = formattedWorkHours(details.workHours);
        return formattedWorkHrs;
    }

    @Override
    public String getContactNo() {
        return details.contactNo;
    }

    @Override
    public String getAddress() {
        // Joins the non-empty parts with ", ". For example, address1 "12 Main St", no address2 and
        // city "Springfield" give "12 Main St, Springfield".
        if(formattedAddress == null) {
            StringBuffer sbAddress = new StringBuffer();
            for (String s : new String[]{details.address1, details.address2, details.city}) {
                if (s != null && s.length() > 0)
                    sbAddress.append(sbAddress.length() > 0 ? ", " : "").append(s);
            }
            formattedAddress = sbAddress.toString();
        }
        return formattedAddress;
    }

    public class Details {
        @Expose
        @SerializedName("contact_no")
        private String contactNo;

        @Expose
        @SerializedName("address1")
        private String address1;

        public String getLandmark() {
            // Prefers address2, then address1, then fixed fallback text.
            return address2 != null ? address2 : address1 != null ? address1 : "Address not available";
        }

        @Expose
        @SerializedName("address2")
        private String address2;

        @Expose
        @SerializedName("city")
        private String city;

        @Expose
        @SerializedName("lat")
        private Double lat;

        @Expose
        @SerializedName("lng")
        private Double lng;

        @Expose
        @SerializedName("contact_email")
        private String email;

        @Expose
        @SerializedName("pick_drop")
        private int hasPickDrop;

        @Expose
        @SerializedName("is_multi_brand")
        private int hasMultibrand;

        @Expose
        @SerializedName("is_partner")
        private int isPartner;

        @SerializedName("working_timings")
        Map<String, JsonObject> workHours;

        @Expose
        @SerializedName("is_authorized")
        private int isAuthorized;

        @Expose
        @SerializedName("vendor_logo")
        private String logo;
    };
}
