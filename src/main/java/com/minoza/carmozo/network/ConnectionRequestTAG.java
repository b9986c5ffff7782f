/*
 * Integer request IDs that callers pass to ConnectionManager and that ConnectionRequestURL uses as
 * keys for path, HTTP method and string tag.
 */
package com.minoza.carmozo.network;

public interface ConnectionRequestTAG {
    /**
     * MIN_DEFAULT and MAX_DEFAULT bound the range 0 to 28 and have no entry in any
     * ConnectionRequestURL table.
     */
    int MIN_DEFAULT = 0;
    int CARMOZO_REGISTERED_CITIES = 1;
    int USER_REGISTER = 2;
    int USER_TOKEN_VERIFY = 3;
    int USER_VALIDATION_PIN = 4;
    int USER_UPDATE_PROFILE = 5;
    int GET_USER_PROFILE = 6;
    int ADD_CAR_PROFILE = 7;
    int GET_CAR_PROFILE = 8;
    int UPDATE_CAR_PROFILE = 9;
    int UPDATE_CAR_PROFILE_DEFAULT = 10;
    int DELETE_CAR_PROFILE = 11;
    int DELETE_ALL_CAR_PROFILES = 12;
    int GET_CAR_MODEL = 13;
    int GET_CAR_VARIANT = 14;
    int SERVICE_PARTNER_REQUEST = 15;
    int GET_PARTNER_INFO = 16;
    int GET_PARTNER_PRODUCTS = 17;
    int UPDATE_BOOKING_SERVICE_REQUEST = 18;
    int GET_BOOKING_ORDER_DETAILS = 19;
    int UPDATE_BOOKING_ORDER= 20;
    int BOOKING_ORDER_STATUS= 21;
    int GET_PAYMENT_GATEWAY = 22;
    /**
     * Has no path entry; its caller passes a full URL to sendGoogleRequest.
     */
    int GOOGLE_MAPS_DISTANCE_API_REQUEST = 23;
    int CARMOZO_APP_VERSION_UPGRADE = 24;
    int CARMOZO_SERVICE_AVAILABILITY = 25;
    int CARMOZO_CUSTOMER_SUPPORT = 26;
    int CARMOZO_PROMOTION_CODE = 27;
    int MAX_DEFAULT = 28;
}
