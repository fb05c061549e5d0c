package com.realsil.sdk.dfu;

import android.content.Context;

import com.realsil.sdk.core.RtkCore;

/**
 * Stands in for the watch chip vendor's firmware-update (DFU) SDK. No firmware update runs here;
 * initialize only keeps the context and the debug switch.
 */
public class RtkDfu {
    private static Context sContext;

    public static void initialize(Context context, boolean debug) {
        sContext = context.getApplicationContext();
        RtkCore.DEBUG = debug;
    }

    public static boolean isInitialized() {
        return sContext != null;
    }
}
