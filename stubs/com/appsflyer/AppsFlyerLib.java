package com.appsflyer;

import android.content.Context;

/**
 * Stand-in for AppsFlyer's install tracking, which is not rebuilt here: it tracks nothing.
 */
public class AppsFlyerLib {

    public static void setAppsFlyerKey(String key) {
    }

    public static void sendTracking(Context context) {
    }
}
