/*
 * Keeps one process-wide booking manager and one shared GeneralServiceBookingDetails for the
 * general-service booking flow. initialize must run before getInstance returns a non-null manager.
 * createServiceDetails replaces the shared details, getServiceDetails reads them, and
 * cleanServiceDetails sets them back to null. The details sit in a static field, so every caller
 * reads the same object. saveBookingData calls resolveNextState, and the state getters return the
 * fields inherited from AbstractServiceManager.
 */
package com.minoza.carmozo.core.service;

import android.content.Context;
import android.os.Bundle;

import com.minoza.carmozo.db.PersistenceManager;
import com.minoza.carmozo.model.service.GeneralServiceBookingDetails;

public class GeneralServiceBookingManager extends AbstractServiceManager {

    private static final String TAG = GeneralServiceBookingManager.class.getSimpleName();

    private static GeneralServiceBookingDetails mServiceDetails;

    /**
     * Singleton instance
     */
    private static GeneralServiceBookingManager mInstance;

    PersistenceManager persistanceManager;

    /**
     * Constructor
     */
    private GeneralServiceBookingManager(Context ctx) {

    }

    /**
     * Initiation method, creates the singleton instance once
     *
     * @param ctx: context
     */
    public static synchronized void initialize(Context ctx) {
        // Only the first call creates the manager and later calls keep it; synchronized stops two
        // threads from both seeing null and building two.
        if (mInstance == null)
            mInstance = new GeneralServiceBookingManager(ctx);
    }

    /**
     * Instance getter
     *
     * @return instance
     */
    public static GeneralServiceBookingManager getInstance() {
        // Returns null until initialize has run once.
        return mInstance;
    }

    /**
     * Method to create({@link GeneralServiceBookingDetails}
     *
     * @return {@link GeneralServiceBookingDetails} object
     */
    public static synchronized GeneralServiceBookingDetails createServiceDetails() {
        // Each call drops the previous object, so a caller still holding it no longer has the
        // shared details.
        mServiceDetails = new GeneralServiceBookingDetails();
        return mServiceDetails;
    }

    /**
     * Method to return service details
     *
     * @return {@link GeneralServiceBookingDetails} object
     */
    public static GeneralServiceBookingDetails getServiceDetails() {
        // Null before the first createServiceDetails and after cleanServiceDetails.
        return mServiceDetails;
    }

    /**
     * Method to clear service details
     */
    public void cleanServiceDetails() {
        mServiceDetails = null;
    }

    private void resolvePreviousState(){

    }

    private void resolveNextState() {
    }

    @Override
    public int getNextState() {
        return mNextState;
    }

    @Override
    public int getPreviousState() {
        return mPreviousState;
    }

    @Override
    public void saveBookingData(int type, Bundle params) {
        resolveNextState();
    }

    @Override
    public void clearBookingData(int type) {

    }
}
