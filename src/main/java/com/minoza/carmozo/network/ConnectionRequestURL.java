/*
 * Maps each request tag to a path relative to the base URL, a Volley HTTP method and a string tag
 * used to cancel requests, through three SparseArray tables keyed by ConnectionRequestTAG values.
 * CustomJSONObjectRequest reads all three when it is built, so a new endpoint needs an entry in
 * each table it relies on. Lookups for a missing tag return null or 0, not an error.
 */
package com.minoza.carmozo.network;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.android.volley.Request;

public final class ConnectionRequestURL
{
	 /**
	  * Ends with a slash, and the table paths are appended to it as they are. The system property
	  * carmozo.baseUrl, read at each request, points the app at another backend.
	  */
	 static final String requestBaseUrl = "https://api.backend.example/";

    /**
     * Paths have no leading slash, so a base URL set through the property must end with one like
     * the default.
     */
    private static final SparseArray<String> urls = new SparseArray<String>() {{

        // Keys are appended in rising order, which keeps each append a cheap add at the end.
        append(ConnectionRequestTAG.CARMOZO_REGISTERED_CITIES, "wp-json/cities");
        append(ConnectionRequestTAG.USER_REGISTER, "wp-json/appusers");
        append(ConnectionRequestTAG.USER_TOKEN_VERIFY, "wp-json/appusers/validate");
        append(ConnectionRequestTAG.USER_VALIDATION_PIN, "wp-json/appuserverify");
        append(ConnectionRequestTAG.USER_UPDATE_PROFILE, "wp-json/appuserprofile");
        // Same path as USER_UPDATE_PROFILE; the two are told apart only by method, GET here and
        // POST there.
        append(ConnectionRequestTAG.GET_USER_PROFILE, "wp-json/appuserprofile");
        append(ConnectionRequestTAG.ADD_CAR_PROFILE, "wp-json/appcarprofile");
        append(ConnectionRequestTAG.GET_CAR_PROFILE, "wp-json/appcarprofile");
        // These three tags share one path and need an id suffix from urlParameters; the method
        // tells update (POST) from delete (DELETE).
        append(ConnectionRequestTAG.UPDATE_CAR_PROFILE, "wp-json/appcarprofile/");
        append(ConnectionRequestTAG.UPDATE_CAR_PROFILE_DEFAULT, "wp-json/appcarprofile/");
        append(ConnectionRequestTAG.DELETE_CAR_PROFILE, "wp-json/appcarprofile/");
        append(ConnectionRequestTAG.GET_CAR_MODEL, "wp-json/cars");
        append(ConnectionRequestTAG.GET_CAR_VARIANT, "wp-json/cars/");
        append(ConnectionRequestTAG.SERVICE_PARTNER_REQUEST, "wp-json/vendorsearch/");
        append(ConnectionRequestTAG.GET_PARTNER_INFO, "provider/partner/item/");
        // Ends inside a query string, so the category value passed as urlParameters completes
        // filter[category]=.
        append(ConnectionRequestTAG.GET_PARTNER_PRODUCTS, "wc-api/v3/products/customer/list?filter[category]=");
        append(ConnectionRequestTAG.UPDATE_BOOKING_SERVICE_REQUEST, "wc-api/v3/orders/customer");
        append(ConnectionRequestTAG.GET_BOOKING_ORDER_DETAILS, "wc-api/v3/orders/customer/list");
        append(ConnectionRequestTAG.UPDATE_BOOKING_ORDER, "wc-api/v3/orders/customer/");
        append(ConnectionRequestTAG.BOOKING_ORDER_STATUS, "wc-api/v3/order_statuses/");
        append(ConnectionRequestTAG.GET_PAYMENT_GATEWAY, "wc-api/v3/settings/payments/supported");
        append(ConnectionRequestTAG.CARMOZO_APP_VERSION_UPGRADE, "wp-json/settings/app/android/version/");
        append(ConnectionRequestTAG.CARMOZO_SERVICE_AVAILABILITY, "wp-json/services/availability");
        append(ConnectionRequestTAG.CARMOZO_CUSTOMER_SUPPORT, "wp-json/settings/customercare");
        append(ConnectionRequestTAG.CARMOZO_PROMOTION_CODE, "wc-api/v3/coupons");
    }};

    /**
     * SparseIntArray.get returns 0 for a missing key, which is Volley's Request.Method.GET, so
     * CARMOZO_APP_VERSION_UPGRADE, absent here, is sent as GET.
     */
    private final static SparseIntArray httpMethods = new SparseIntArray(){{

        append(ConnectionRequestTAG.CARMOZO_REGISTERED_CITIES, Request.Method.GET);
        append(ConnectionRequestTAG.USER_REGISTER, Request.Method.POST);
        append(ConnectionRequestTAG.USER_TOKEN_VERIFY, Request.Method.GET);
        append(ConnectionRequestTAG.USER_VALIDATION_PIN, Request.Method.POST);
        append(ConnectionRequestTAG.USER_UPDATE_PROFILE, Request.Method.POST);
        append(ConnectionRequestTAG.GET_USER_PROFILE, Request.Method.GET);
        append(ConnectionRequestTAG.ADD_CAR_PROFILE, Request.Method.POST);
        append(ConnectionRequestTAG.GET_CAR_PROFILE, Request.Method.GET);
        append(ConnectionRequestTAG.UPDATE_CAR_PROFILE, Request.Method.POST);
        append(ConnectionRequestTAG.UPDATE_CAR_PROFILE_DEFAULT, Request.Method.POST);
        append(ConnectionRequestTAG.DELETE_CAR_PROFILE, Request.Method.DELETE);
        append(ConnectionRequestTAG.GET_CAR_MODEL, Request.Method.GET);
        append(ConnectionRequestTAG.GET_CAR_VARIANT, Request.Method.GET);
        append(ConnectionRequestTAG.SERVICE_PARTNER_REQUEST, Request.Method.POST);
        append(ConnectionRequestTAG.GET_PARTNER_INFO, Request.Method.GET);
        // Out of key order; append still stores it correctly, because it falls back to an ordered
        // insert when the key is below the last one.
        append(ConnectionRequestTAG.GOOGLE_MAPS_DISTANCE_API_REQUEST, Request.Method.GET);
        append(ConnectionRequestTAG.GET_PARTNER_PRODUCTS, Request.Method.GET);
        append(ConnectionRequestTAG.UPDATE_BOOKING_SERVICE_REQUEST, Request.Method.POST);
        append(ConnectionRequestTAG.GET_BOOKING_ORDER_DETAILS, Request.Method.GET);
        append(ConnectionRequestTAG.UPDATE_BOOKING_ORDER, Request.Method.POST);
        append(ConnectionRequestTAG.BOOKING_ORDER_STATUS, Request.Method.GET);
        append(ConnectionRequestTAG.GET_PAYMENT_GATEWAY, Request.Method.GET);
        append(ConnectionRequestTAG.CARMOZO_SERVICE_AVAILABILITY, Request.Method.GET);
        append(ConnectionRequestTAG.CARMOZO_CUSTOMER_SUPPORT, Request.Method.GET);
        append(ConnectionRequestTAG.CARMOZO_PROMOTION_CODE, Request.Method.GET);

    }};


    /**
     * Values become Volley request tags; tags absent here, such as CARMOZO_SERVICE_AVAILABILITY,
     * leave their requests untagged and out of reach of cancelPendingRequests.
     */
    private static final SparseArray<String> stringTags = new SparseArray<String>() {{

        append(ConnectionRequestTAG.CARMOZO_REGISTERED_CITIES, "registered_cities");
        append(ConnectionRequestTAG.USER_REGISTER, "user_register");
        append(ConnectionRequestTAG.USER_TOKEN_VERIFY, "user_token_verify");
        append(ConnectionRequestTAG.USER_VALIDATION_PIN, "user_validation_pin");
        append(ConnectionRequestTAG.USER_UPDATE_PROFILE, "user_update_profile");
        append(ConnectionRequestTAG.GET_USER_PROFILE, "get_user_profile");
        append(ConnectionRequestTAG.ADD_CAR_PROFILE, "add_car_profile");
        append(ConnectionRequestTAG.GET_CAR_PROFILE, "get_car_profile");
        append(ConnectionRequestTAG.UPDATE_CAR_PROFILE, "update_car_profile");
        append(ConnectionRequestTAG.UPDATE_CAR_PROFILE_DEFAULT, "update_car_profile_default");
        append(ConnectionRequestTAG.DELETE_CAR_PROFILE, "delete_car_profile");
        append(ConnectionRequestTAG.GET_CAR_MODEL, "get_car_model");
        append(ConnectionRequestTAG.GET_CAR_VARIANT, "get_car_variant");
        append(ConnectionRequestTAG.SERVICE_PARTNER_REQUEST, "service_partner_request");
        append(ConnectionRequestTAG.GET_PARTNER_INFO, "get_partner_info");
        // Lets the Google request, which has no path, still be tagged and cancelled.
        append(ConnectionRequestTAG.GOOGLE_MAPS_DISTANCE_API_REQUEST, "google_map_api_access");
        append(ConnectionRequestTAG.GET_PARTNER_PRODUCTS, "get_service_products");
        append(ConnectionRequestTAG.UPDATE_BOOKING_SERVICE_REQUEST, "booking_service_request");
        append(ConnectionRequestTAG.GET_BOOKING_ORDER_DETAILS, "booking_order_details");
        append(ConnectionRequestTAG.UPDATE_BOOKING_ORDER, "booking_order_update");
        append(ConnectionRequestTAG.BOOKING_ORDER_STATUS, "booking_order_status");
        append(ConnectionRequestTAG.GET_PAYMENT_GATEWAY, "get_payment_gateway");
        append(ConnectionRequestTAG.CARMOZO_CUSTOMER_SUPPORT, "carmozo_customer_support");
        append(ConnectionRequestTAG.CARMOZO_PROMOTION_CODE, "carmozo_promotion_code");
    }};

        
    /**
     * A tag with no path gives the base followed by the text "null", e.g. for
     * DELETE_ALL_CAR_PROFILES.
     */
    public static String getApiForTag(final int requestTag)
    {
    	return System.getProperty("carmozo.baseUrl", requestBaseUrl)+ urls.get(requestTag);
    }
    
    public static int getMethodForTag(final int requestTag)
    {
    	return httpMethods.get(requestTag);
    }
        
    /**
     * Returns null for a tag with no entry.
     */
    public static String getTag(final int requestTag)
    {
    	return stringTags.get(requestTag);
    }
  
  
                               
    
}
