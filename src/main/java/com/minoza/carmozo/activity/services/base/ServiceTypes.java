/*
 * Holds the category keys for the kinds of service, as plain string constants in a final class.
 */
package com.minoza.carmozo.activity.services.base;

public final class ServiceTypes {
    /**
     * Repair, wash and tyre assist each have a _packages variant, and wash also has a doorstep
     * one.
     */
    public static final String CATEGORY_REPAIR = "car_repair";
    public static final String CATEGORY_REPAIR_PACKAGES = "car_repair_packages";
    public static final String CATEGORY_WASH = "car_wash";
    public static final String CATEGORY_WASH_DOORSTEP = "car_wash_doorstep";
    public static final String CATEGORY_WASH_PACKAGES = "car_wash_packages";
    public static final String CATEGORY_FUEL = "fuel_stations";
    public static final String CATEGORY_ROAD_ASSIST = "road_assist";
    public static final String CATEGORY_TYRE_ASSIST = "tyre_assist";
    public static final String CATEGORY_TYRE_ASSIST_PACKAGES = "tyre_assist_packages";
    public static final String CATEGORY_SERVICES = "general_servicing";
}
