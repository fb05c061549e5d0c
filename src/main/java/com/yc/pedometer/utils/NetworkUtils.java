/*
 * Reports whether the device has a connected active network, either through one shared instance or
 * as a static check on any context.
 */
package com.yc.pedometer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yc.pedometer.MyApplication;

public class NetworkUtils {
    private static NetworkUtils instance;
    private final Context mContext;

    private NetworkUtils(Context context) {
        // Keeping the application context, when there is one, lets the singleton outlive whichever
        // activity first asked for it.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static NetworkUtils getInstance() {
        return getInstance(MyApplication.getContext());
    }

    /**
     * Only the first caller's context is kept; contexts passed later are ignored.
     */
    public static synchronized NetworkUtils getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkUtils(context);
        }
        return instance;
    }

    public boolean isNetworkAvailable() {
        return isNetworkConnected(mContext);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as offline.
        return info != null && info.isConnected();
    }
}
