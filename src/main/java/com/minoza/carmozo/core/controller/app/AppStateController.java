/*
 * Holds the app's setup stage in a single shared instance and writes every change through
 * PersistenceManager. initialize() creates the instance and loads the stored stage; getInstance()
 * returns null until initialize() has run. The is... checks compare against the AppStateConstant
 * stages with >=, so a later stage implies all earlier ones.
 */
package com.minoza.carmozo.core.controller.app;

import com.minoza.carmozo.db.PersistenceManager;

/**
 * Keeps track of the app's setup state and persists every change.
 */
public class AppStateController {
    private static AppStateController mInstance;
    private int mCurrentState;

    private AppStateController() {
        mCurrentState = 0;
        // Goes through the setter, so the loaded value is also written back to storage.
        setCurrentState(PersistenceManager.getInstance().getAppState());
    }

    public static synchronized AppStateController initialize() {
        if (null == mInstance) {
            mInstance = new AppStateController();
        }
        return mInstance;
    }

    public static AppStateController getInstance() {
        return mInstance;
    }

    /**
     * @return return current app stage
     */
    public int getCurrentState() {
        return mCurrentState;
    }

    public void setCurrentState(int currentState) {
        mCurrentState = currentState;
        PersistenceManager.getInstance().setAppState(mCurrentState);

    }

    public boolean isRegistered() {
        // Example: at stage 4 this and the two checks below all return true.
        return mCurrentState >= AppStateConstant.CARMOZO_STATE_USER_REGISTERED;
    }

    public boolean isBasicProfileSet() {
        return mCurrentState >= AppStateConstant.CARMOZO_STATE_USER_BASIC_PROFILE_DONE;
    }

    public boolean isVehicleProfileDone() {
        return mCurrentState >= AppStateConstant.CARMOZO_STATE_USER_VEHICLE_PROFILE_DONE;
    }
}
