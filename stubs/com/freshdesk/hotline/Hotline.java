package com.freshdesk.hotline;

import android.content.Context;

/**
 * Stand-in for Hotline's support-chat service, which is not rebuilt here: it keeps one user on
 * the device and sends it nowhere.
 */
public class Hotline {

    private static Hotline mInstance;
    private HotlineUser mUser = new HotlineUser();

    public static synchronized Hotline getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Hotline();
        }
        return mInstance;
    }

    public HotlineUser getUser() {
        return mUser;
    }

    public void updateUser(HotlineUser user) {
        mUser = user;
    }
}
