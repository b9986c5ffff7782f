/*
 * Turns vendor JSON into VendorDetails objects with Gson, dropping entries that are null or have
 * no location.
 */
package com.minoza.carmozo.core.controller.service;

import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceResponseParser 
{
    /**
     * A missing vendors array yields an empty list. Entries that are not objects become null and
     * are skipped.
     */
    public static List<VendorDetails> parseServiceResponses(JSONObject jsonObject) {
        List<VendorDetails> vendorDetailsList = new ArrayList();
        try {
            JSONArray vendors = jsonObject.getJSONArray("vendors");
            for (int i = 0; i < vendors.length(); i++) {
                VendorDetails vendorDetails = parseServiceResponse(vendors.optJSONObject(i));
                if(vendorDetails !=null)
                    vendorDetailsList.add(vendorDetails);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return vendorDetailsList;
    }

    /**
     * here we are using gson for getting vendorDetails object
     * @param object vendor json, may be null
     * @return the vendor details, or null when the vendor has no location
     */
    public static VendorDetails parseServiceResponse(JSONObject object) {
        if(object == null)
            return null;
        Gson gson = new Gson();
        VendorDetails vendorDetails = gson.fromJson(object.toString(), VendorDetails.class);
        // getLatLon unboxes the lat and lng Doubles, so a details object missing either throws and
        // lands in the catch. Missing details returns null.
        try {
            if(vendorDetails.getLatLon() == null)
                return null;
        }
        catch (Exception e){
            Log.e("Invalid Vendor Response", object.toString());
            return null;
        }
        
        return vendorDetails;
    }
}
