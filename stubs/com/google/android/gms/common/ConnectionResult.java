package com.google.android.gms.common;

import android.app.PendingIntent;

/**
 * Stand-in for Play services' connection result: the sign-in stand-in fails only when the device
 * has no Google account, which no resolution can mend.
 */
public class ConnectionResult {

    private final String mErrorMessage;

    public ConnectionResult(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public boolean hasResolution() {
        return false;
    }

    public PendingIntent getResolution() {
        return null;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
