/*
 * Holds whether the device reports GPS support, as a single flag set at construction or through
 * the setter.
 */
package com.yc.pedometer.agps;

public class GpsDeviceParam {
    public GpsDeviceParam(boolean isGpsEnable) {
        this.isGpsEnable = isGpsEnable;
    }

    /**
     * 是否支持GPS
     */
    private boolean isGpsEnable;

    public boolean getGpsEnable() {
        return isGpsEnable;
    }

    public void setGpsEnable(boolean gpsEnable) {
        isGpsEnable = gpsEnable;
    }

}
