/*
 * Process-wide static strings: product key, device name, device secret, timestamp and sonce.
 */
package com.pellanex.sdk.core.device.bt.domain;

public class FGSInfoConfig {
    public static String sProductKey;
    public static String sDeviceName;
    public static String sDeviceSecret;
    public static String sTimeStamp;
    public static String sonce;
}
