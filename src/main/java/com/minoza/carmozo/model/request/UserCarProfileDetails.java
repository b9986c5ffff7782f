/*
 * Gson model of a user's car profile: service type, profile type and a VehicleInfo block sent
 * under the key "buf". VehicleInfo holds the vehicle id, distance, registration number, year, fuel
 * type, last service date and a default flag. VehicleInfo is an inner class, created through a
 * profile instance, e.g. profile.new VehicleInfo().
 */
package com.minoza.carmozo.model.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserCarProfileDetails {

    @SerializedName("service_type")
    @Expose
    private Integer serviceType;

    @SerializedName("profile_type")
    @Expose
    private Integer profileType;

    /**
     * The JSON key "buf" differs from the field name, so renaming the field is safe but changing
     * this annotation changes the payload.
     */
    @SerializedName("buf")
    @Expose
    private VehicleInfo vehicleInfo;

    public Integer getServiceType() {
        return serviceType;
    }

    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }

    public Integer getProfileType() {
        return profileType;
    }

    public void setProfileType(Integer profileType) {
        this.profileType = profileType;
    }

    public VehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }

    public void setVehicleInfo(VehicleInfo vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    public class VehicleInfo {

        @SerializedName("vehicle_id")
        @Expose
        private String vehicleId;

        /**
         * A primitive long, unlike the boxed fields, so it is always written and sent as 0 when
         * never set.
         */
        @SerializedName("distance")
        @Expose
        private long distance;

        @SerializedName("reg_no")
        @Expose
        private String regNo;

        @SerializedName("year")
        @Expose
        private Integer year;

        @SerializedName("fuel_type")
        @Expose
        private String fuelType;

        /**
         * Stored and sent as a plain string under "last_serviced_on"; no date parsing happens
         * here.
         */
        @SerializedName("last_serviced_on")
        @Expose
        private String lastService;

        /**
         * "default" is a Java keyword, so the field is named defaultCar and mapped to the key
         * here; it is boxed and omitted when null.
         */
        @SerializedName("default")
        @Expose
        private Integer defaultCar;

        public String getVehicleId() {
            return vehicleId;
        }

        public void setVehicleId(String vehicleId) {
            this.vehicleId = vehicleId;
        }

        public long getDistance() {
            return distance;
        }

        public void setDistance(long distance) {
            this.distance = distance;
        }

        public String getRegNo() {
            return regNo;
        }

        public void setRegNo(String regNo) {
            this.regNo = regNo;
        }

        public Integer getYear() {
            return year;
        }

        public void setYear(Integer year) {
            this.year = year;
        }

        public String getFuelType() {
            return fuelType;
        }

        public void setFuelType(String fuelType) {
            this.fuelType = fuelType;
        }

        public String getLastService() {
            return lastService;
        }

        public void setLastService(String lastService) {
            this.lastService = lastService;
        }

        public Integer getDefaultCar() {
            return defaultCar;
        }

        public void setDefaultCar(Integer defaultCar) {
            this.defaultCar = defaultCar;
        }
    }

}
