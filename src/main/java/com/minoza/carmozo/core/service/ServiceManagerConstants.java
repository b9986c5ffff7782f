package com.minoza.carmozo.core.service;

/**
 * Step ids for the service booking flow. Values run consecutively from 1000, so a new step needs
 * the next free number and a row in the table below.
 */
public interface ServiceManagerConstants {

    /***
     * 1000 partner location
     * 1001 service type
     * 1002 service package
     * 1003 booster selection
     * 1004 notes page
     * 1005 pickup address
     * 1006 drop address
     * 1007 service booked
     * 1008 service updated
     * 1009 service cancelled
     * 1010 service completed
     */

    int ADD_CAR_SERVICE_PARTNER_LOCATION = 1000;
    int ADD_CAR_SERVICE_TYPE = 1001;
    int ADD_CAR_SERVICE_PACKAGE = 1002;
    int ADD_CAR_SERVICE_BOOSTER = 1003;
    int ADD_CAR_SERVICE_NOTES = 1004;
    int ADD_CAR_SERVICE_PICKUP_LOCATION = 1005;
    int ADD_CAR_SERVICE_DROP_LOCATION = 1006;
    int ADD_CAR_SERVICE_BOOKED = 1007;
    int ADD_CAR_SERVICE_UPDATED = 1008;
    int ADD_CAR_SERVICE_CANCEL = 1009;
    int ADD_CAR_SERVICE_COMPLETED = 1010;


}
