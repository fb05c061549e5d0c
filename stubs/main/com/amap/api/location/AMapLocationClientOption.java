// Stand-in for the AMap location SDK (com.amap.api:location): the request options.
package com.amap.api.location;

public class AMapLocationClientOption {
    /**
     * The mode and cache settings are stored, but nothing in this stub reads them, while the AMap
     * SDK uses them to pick sources and cached fixes.
     */
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation;
    private boolean locationCacheEnable = true;
    private long interval = 2000;

    public enum AMapLocationMode {Battery_Saving, Device_Sensors, Hight_Accuracy}

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        onceLocation = once;
        return this;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
        locationCacheEnable = enable;
        return this;
    }

    public AMapLocationClientOption setInterval(long millis) {
        interval = millis;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
