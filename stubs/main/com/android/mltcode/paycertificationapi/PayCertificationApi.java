package com.android.mltcode.paycertificationapi;

import android.content.Context;

import com.android.mltcode.paycertification.call.VerificationListener;

/**
 * Stands in for the watch pay-certification SDK (payment on the watch). There is no certification
 * service here, so a certification never succeeds: data from the watch is answered with an error,
 * or with "unknown" before init.
 */
public class PayCertificationApi {
    public static final int ERROR_NOT_CERTIFIED = 1;
    public static final int UNKNOWN_NOT_INITIALIZED = -1;
    private static IWrite sWrite;
    private static String sDeviceName;

    public static void init(Context context, String deviceName, IWrite write) {
        sDeviceName = deviceName;
        sWrite = write;
    }

    public static void distributionData(byte[] data, VerificationListener listener) {
        if (listener == null) {
            return;
        }
        if (sWrite == null || data == null) {
            listener.onUnknown(UNKNOWN_NOT_INITIALIZED);
            return;
        }
        listener.onError(ERROR_NOT_CERTIFIED);
    }
}
