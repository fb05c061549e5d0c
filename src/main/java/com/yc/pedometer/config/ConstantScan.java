package com.yc.pedometer.config;

public class ConstantScan {
    /**
     * true while the app itself disconnects, so the scanner does not reconnect.
     */
    public static boolean isManualDisconnect = false;
}
