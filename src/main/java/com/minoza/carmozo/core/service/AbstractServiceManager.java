/*
 * Defines what a booking-flow manager provides: saving and clearing booking data by type, plus
 * next and previous state ids.
 */
package com.minoza.carmozo.core.service;

import android.os.Bundle;

public abstract class AbstractServiceManager {

    int mNextState;
    int mPreviousState;

    public abstract void clearBookingData(int type);

    public abstract int getNextState();

    public abstract int getPreviousState();

    public abstract void saveBookingData( int type, Bundle params);
}
