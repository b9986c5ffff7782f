package com.facebook.appevents;

import android.content.Context;

/**
 * Stand-in for Facebook's app events logger, which is not rebuilt here: it logs nothing.
 */
public class AppEventsLogger {

    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
