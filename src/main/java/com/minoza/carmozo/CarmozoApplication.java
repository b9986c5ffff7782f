package com.minoza.carmozo;

import android.app.Application;

import com.minoza.carmozo.core.controller.app.AppStateController;
import com.minoza.carmozo.core.service.GeneralServiceBookingManager;
import com.minoza.carmozo.db.PersistenceManager;
import com.minoza.carmozo.model.response.RegisteredCitiesResponse;
import com.minoza.carmozo.network.ConnectionManager;

import java.util.List;

/**
 * The manifest's application. It initializes the process-wide singletons, in the order in which
 * they read each other, and keeps the registered cities between the splash and registration
 * screens.
 */
public class CarmozoApplication extends Application {

    private static CarmozoApplication mInstance;
    private AppStateController mAppStateController;
    private List<RegisteredCitiesResponse> mRegisteredCities;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        PersistenceManager.initialize(getApplicationContext());
        ConnectionManager.initialize(getApplicationContext());
        mAppStateController = AppStateController.initialize();
        GeneralServiceBookingManager.initialize(getApplicationContext());
    }

    public static CarmozoApplication getInstance() {
        return mInstance;
    }

    public AppStateController getAppStateController() {
        return mAppStateController;
    }

    public List<RegisteredCitiesResponse> getRegisteredCities() {
        return mRegisteredCities;
    }

    public void setRegisteredCities(List<RegisteredCitiesResponse> registeredCities) {
        mRegisteredCities = registeredCities;
    }
}
