package com.moe.pushlibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * Stand-in for MoEngage's push and analytics helper, which is not rebuilt here: it takes every
 * event, attribute and lifecycle call and sends nothing.
 */
public class MoEHelper {

    private static MoEHelper mInstance;

    public MoEHelper(Activity activity) {
    }

    /**
     * The context is ignored in this stub, unlike MoEngage, which uses it to set up the SDK; every
     * caller gets one shared helper.
     */
    public static synchronized MoEHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MoEHelper(null);
        }
        return mInstance;
    }

    public void trackEvent(String event, JSONObject attributes) {
    }

    public void setExistingUser(boolean existing) {
    }

    public void setUserAttribute(String name, String value) {
    }

    public void setUserAttribute(String name, int value) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }
}
