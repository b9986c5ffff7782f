/*
 * Sends service-partner, availability, product and distance requests through the shared
 * ConnectionManager and turns each reply into the object the caller's IResponseListener expects.
 * Each public method stores the listener and records which kind of request it sent in
 * mRequestState. The inner NetworkResponse callback chooses its parsing branch from that value and
 * then resets it to -1. The listener and state are single fields, so a request started before the
 * previous one answers replaces both.
 */
package com.minoza.carmozo.core.controller.service;

import com.google.gson.Gson;
import com.minoza.carmozo.core.controller.IResponseListener;
import com.minoza.carmozo.model.GeoAddress;
import com.minoza.carmozo.model.request.ServicePartnerRequest;
import com.minoza.carmozo.model.response.DistanceDurationResponse;
import com.minoza.carmozo.model.response.GoogleDistanceMatrixResponse;
import com.minoza.carmozo.model.service.VendorProductDetails;
import com.minoza.carmozo.model.service.VendorProductsInfo;
import com.minoza.carmozo.network.ConnectionManager;
import com.minoza.carmozo.network.ConnectionRequestTAG;
import com.minoza.carmozo.network.IConnectionCallBackInterface;
import com.minoza.carmozo.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceController 
{
    public final String TAG = ServiceController.class.getSimpleName();
    private IResponseListener mResponseListener;
    /**
     * -1 means no request is pending; a reply that arrives in that state is logged and passed to
     * no listener.
     */
    private int mRequestState = -1;
    private ConnectionManager mNetworkInstance = ConnectionManager.getInstance();

    /**
     * The request object is turned into JSON with Gson and then into a JSONObject; if that
     * conversion throws, nothing is sent and the listener is never called.
     */
    public void searchServicePartners(Double lat, Double lng, String packageId,
                               String carId, IResponseListener responseListener) {
        mResponseListener = responseListener;

        ServicePartnerRequest servicePartnerRequest = new ServicePartnerRequest(lat, lng, packageId, carId);
        Gson gson = new Gson();
        String jsonString = gson.toJson(servicePartnerRequest);
        LogUtils.LOGD("searchServicePartners:", jsonString);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
            mNetworkInstance.sendRequest(ConnectionRequestTAG.SERVICE_PARTNER_REQUEST, jsonObject, new NetworkResponse());
            mRequestState = ConnectionRequestTAG.SERVICE_PARTNER_REQUEST;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void searchServiceAvailability(Double lat, Double lng, String categoryId,
                                      IResponseListener responseListener) {
        mResponseListener = responseListener;
        String latVal = String.valueOf(lat);
        String lngVal = String.valueOf(lng);
        // For example, lat 12.9, lng 77.6 and category 4 give
        // "?filter[gps]=12.9,77.6&filter[category]=4".
        String extraParameter = "?filter[gps]=" + latVal + "," + lngVal + "&filter[category]=" + categoryId;
        JSONObject jsonObject = new JSONObject();
        mNetworkInstance.sendRequest(ConnectionRequestTAG.CARMOZO_SERVICE_AVAILABILITY,jsonObject,extraParameter,new NetworkResponse());
        mRequestState = ConnectionRequestTAG.CARMOZO_SERVICE_AVAILABILITY;
    }

    public void getServicePartnerDetails(String servicePartnerId, IResponseListener responseListener) {
        mResponseListener = responseListener;
        // The partner id goes as the extra URL parameter and there is no body.
        mNetworkInstance.sendRequest(ConnectionRequestTAG.GET_PARTNER_INFO,null,servicePartnerId,new NetworkResponse());
        mRequestState = ConnectionRequestTAG.GET_PARTNER_INFO;
    }

   /**
    * carmozoMode starts the query text and filters are appended with "&". For example, vendor 7 at
    * 12.9, 77.6 gives mode + "&filter[vendor_id]=7&filter[gps]=12.9,77.6".
    */
   public void getPartnerProducts(String carmozoMode, String vendorId, Double lat, Double lng, IResponseListener responseListener) {
        mResponseListener = responseListener;
        if (vendorId != null) {
            carmozoMode = carmozoMode+"&filter[vendor_id]="+vendorId;
        }
        // The gps filter is added only when both coordinates are strictly positive. Null
        // coordinates throw NullPointerException on unboxing.
        if ((lat > 0) && (lng > 0)) {
        carmozoMode = carmozoMode + "&filter[gps]=" + lat + "," +lng;
        }
        mNetworkInstance.sendRequest(ConnectionRequestTAG.GET_PARTNER_PRODUCTS,null,carmozoMode,new NetworkResponse());
        mRequestState = ConnectionRequestTAG.GET_PARTNER_PRODUCTS;
    }

    /**
     * Builds a Distance Matrix URL with one origin and any number of destinations. For example,
     * source (1,2) and destinations (3,4) and (5,6) give "origins=1,2&destinations=3,4|5,6", and
     * an empty list leaves destinations blank.
     */
    public void getDistanceDuration(GeoAddress sourceAddress,List<GeoAddress> destinationAddresses,
                                    IResponseListener responseListener) {
        mResponseListener = responseListener;
        StringBuilder requestURL = new StringBuilder();
        // The system property carmozo.distanceMatrixUrl points the request at another Distance
        // Matrix service.
        requestURL.append(System.getProperty("carmozo.distanceMatrixUrl", "https://maps.googleapis.com/maps/api/distancematrix/json?"));
        requestURL.append("origins=");
        requestURL.append(sourceAddress.getLat());
        requestURL.append(",");
        requestURL.append(sourceAddress.getLon());
        requestURL.append("&");
        requestURL.append("destinations=");
        for(int i=0; i<destinationAddresses.size();i++) {
            requestURL.append(destinationAddresses.get(i).getLat());
            requestURL.append(",");
            requestURL.append(destinationAddresses.get(i).getLon());
            if (i != (destinationAddresses.size()-1)) {
                requestURL.append("|");
            }
        }
        mNetworkInstance.sendGoogleRequest(ConnectionRequestTAG.GOOGLE_MAPS_DISTANCE_API_REQUEST, requestURL.toString(), new NetworkResponse());
        mRequestState = ConnectionRequestTAG.GOOGLE_MAPS_DISTANCE_API_REQUEST;
    }


    private class NetworkResponse implements IConnectionCallBackInterface
    {

        @Override
        public void handleResponse(JSONObject response, int statusCode) {
            LogUtils.LOGD(TAG, response.toString());
            // Availability replies are handed over as raw JSON.
            if (mRequestState == ConnectionRequestTAG.CARMOZO_SERVICE_AVAILABILITY)
            {
                mResponseListener.onSuccess(response);
            }
            else if (mRequestState == ConnectionRequestTAG.SERVICE_PARTNER_REQUEST ) {
                // The listener gets only vendors that parsed with a location.
                List<VendorDetails> vendorDetailsList = ServiceResponseParser.parseServiceResponses(response);
                mResponseListener.onSuccess(vendorDetailsList);
            } else if (mRequestState == ConnectionRequestTAG.GET_PARTNER_INFO ) {
                // A missing data object gives null, which the parser returns as null for the
                // listener.
                JSONObject jsonObject = response.optJSONObject("data");
                VendorDetails vendorDetails = ServiceResponseParser.parseServiceResponse(jsonObject);
                mResponseListener.onSuccess(vendorDetails);
            } else if (mRequestState == ConnectionRequestTAG.GOOGLE_MAPS_DISTANCE_API_REQUEST) {
                Gson gson = new Gson();
                GoogleDistanceMatrixResponse googleDistanceMatrixResponse = gson
                        .fromJson(response.toString(), GoogleDistanceMatrixResponse.class);
                // The request has a single origin, so only the first row is read; its elements
                // follow the destination order.
                List<GoogleDistanceMatrixResponse.LocationInfo> infos = googleDistanceMatrixResponse
                                                        .getLocationList().get(0).getLocationInfo();
                DistanceDurationResponse dd = new DistanceDurationResponse();
                // Durations and distances are appended in step, so index i in both lists belongs
                // to destination i.
                for(GoogleDistanceMatrixResponse.LocationInfo l: infos) {
                    dd.getDuration().add(l.getDuration().getText());
                    dd.getDistance().add(l.getDistance().getText());
                }
                mResponseListener.onSuccess(dd);
            } else if (mRequestState == ConnectionRequestTAG.GET_PARTNER_PRODUCTS) {
                VendorProductsInfo vendorProductsInfo = new VendorProductsInfo();
                List<VendorProductDetails> vendorProductList = new ArrayList();
                try {
                    // A missing products array still delivers an empty list, and a missing vendor
                    // object leaves vendorInfo unset; onSuccess is called either way.
                    JSONArray productList = response.getJSONArray("products");
                    int count = productList.length();
                    Gson gson = new Gson();
                    for (int i=0; i<count; i++) {
                        JSONObject productDetailObj = productList.getJSONObject(i);
                        VendorProductDetails vendorProductDetails = gson
                                    .fromJson(productDetailObj.toString(),VendorProductDetails.class);
                        vendorProductList.add(vendorProductDetails);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                vendorProductsInfo.setVendorProductList(vendorProductList);

                try {
                    JSONObject vendorInfoobj = response.getJSONObject("vendor");
                    Gson gson = new Gson();
                    VendorProductsInfo.VendorInfo vendorInfo = gson
                            .fromJson(vendorInfoobj.toString(),VendorProductsInfo.VendorInfo.class);
                    vendorProductsInfo.setVendorInfo(vendorInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mResponseListener.onSuccess(vendorProductsInfo);
            }
            // The reset runs even when no branch matched.
            mRequestState = -1;
        }

        @Override
        public void handleError(int ErrorCode,String errResponse)
        {
            // Errors are forwarded without resetting mRequestState.
            mResponseListener.onFailure(ErrorCode,errResponse);
        }
    }

}
