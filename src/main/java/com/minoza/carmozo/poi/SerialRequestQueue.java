/*
 * Builds a Volley request queue with a single network dispatcher thread, so its requests go to the
 * network one at a time, backed by a disk cache in a folder under the app's cache directory.
 */
package com.minoza.carmozo.poi;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

public class SerialRequestQueue extends RequestQueue {
    private final static int MAX_SERIAL_THREAD_POOL_SIZE = 1;
    private static final String DEFAULT_CACHE_DIR = "serialrequests";

    public SerialRequestQueue(Context context) {

        // The cache and network helpers are static because they run before super() returns, when
        // nothing of the instance can be used yet.
        super(getCache(context), getNetwork(), MAX_SERIAL_THREAD_POOL_SIZE);
        start();
    }

    private static Cache getCache(Context context) {
        return new DiskBasedCache(new File(context.getCacheDir(),
                DEFAULT_CACHE_DIR));
    }

    private static Network getNetwork() {
        return new BasicNetwork(new HurlStack());
    }

}
