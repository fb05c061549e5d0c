// Stand-in for Google Play services (play-services-base/-location), which needs Google Play services on the
// device: the fused location client hands on to Android's LocationManager. Only the members the app calls.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getErrorCode() {
        return statusCode;
    }
}
