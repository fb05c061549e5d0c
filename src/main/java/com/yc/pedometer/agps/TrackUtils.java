package com.yc.pedometer.agps;

import com.amap.api.location.AMapLocation;

/**
 * Drops location fixes that would bend a sport track: failed or coarse fixes, and fixes that
 * would mean moving faster than a person can from the last fix kept.
 */
public class TrackUtils {
    private static final float MAX_ACCURACY = 50f;//米
    private static final float MAX_SPEED = 40f;//米/秒
    private static TrackUtils instance;
    private AMapLocation lastLocation;

    public static synchronized TrackUtils getInstance() {
        if (instance == null) {
            instance = new TrackUtils();
        }
        return instance;
    }

    public synchronized boolean filterPos(AMapLocation location) {
        if (location == null || location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            return false;
        }
        if (location.hasAccuracy() && location.getAccuracy() > MAX_ACCURACY) {
            return false;
        }
        if (lastLocation != null) {
            long seconds = Math.max(1, (location.getTime() - lastLocation.getTime()) / 1000);
            if (location.distanceTo(lastLocation) / seconds > MAX_SPEED) {
                return false;
            }
        }
        lastLocation = location;
        return true;
    }
}
