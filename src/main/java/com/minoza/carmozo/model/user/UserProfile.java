package com.minoza.carmozo.model.user;

import com.minoza.carmozo.model.Vehicle;

import java.util.Map;

/**
 * What PersistenceManager stores of the user: the user and the cars, keyed by car profile id.
 */
public class UserProfile {

    private User user;
    private Map<String, Vehicle> vehicles;

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Null until the first car is added.
     */
    public Map<String, Vehicle> getVehicles() {
        return vehicles;
    }

    public void setVehicle(Map<String, Vehicle> vehicles) {
        this.vehicles = vehicles;
    }
}
