package com.minoza.carmozo.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Patterns;

import com.minoza.carmozo.core.controller.IResponseListener;
import com.minoza.carmozo.core.controller.user.UserProfileController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Device look-ups and small helpers shared by the screens.
 */
public class AppUtil {

    /**
     * The names of the device accounts that are email addresses, in account order. Needs
     * GET_ACCOUNTS.
     */
    public static List<String> getDeviceEmailAddress(Context context) {
        List<String> emails = new ArrayList<>();
        for (Account account : AccountManager.get(context).getAccounts()) {
            if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                emails.add(account.name);
            }
        }
        return emails;
    }

    /**
     * The SIM's ISO country code in upper case, such as "IN", or "" when it is unknown.
     */
    public static String getDevicePhoneCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = tm != null ? tm.getSimCountryIso() : null;
        return iso == null ? "" : iso.toUpperCase(Locale.US);
    }

    /**
     * The SIM's line 1 number, or null when it is unknown or the phone permission is not granted.
     */
    public static String getDevicePhoneNumber(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm != null ? tm.getLine1Number() : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Deletes every car profile of the user on the server; the outcome is not reported.
     */
    public static void deleteCarProfilesInServer() {
        new UserProfileController().deleteCarDetails(null, new IResponseListener() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(int errorCode, String errorResponse) {
            }
        });
    }

    /**
     * The largest power of two that keeps the decoded image at least as large as the requested
     * size, scaled to the screen density (xxxhdpi keeps it whole). A density of 0 or less decodes
     * the image whole.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight, int densityDpi) {
        if (densityDpi <= 0) {
            return 1;
        }
        float scale = Math.min(1f, densityDpi / (float) DisplayMetrics.DENSITY_XXXHIGH);
        int width = Math.max(1, (int) (reqWidth * scale));
        int height = Math.max(1, (int) (reqHeight * scale));
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= width && options.outHeight / (inSampleSize * 2) >= height) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
