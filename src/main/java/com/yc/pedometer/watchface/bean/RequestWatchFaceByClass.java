/*
 * Parameters for a by-class watch face request: appkey, btname and mac, dpi, shape and angle,
 * maxCapacity, compatible, platform, language, and a start/end pair. It is a plain setter/getter
 * holder with no validation and no serialization of its own.
 */
package com.yc.pedometer.watchface.bean;

public class RequestWatchFaceByClass {
    private String appkey;
    private String btname;
    private String dpi;
    /**
     * shape, maxCapacity, compatible, platform, angle, start and end are ints that read 0 until
     * set, so a caller that skips a setter gets 0 rather than an absent value.
     */
    private int shape;
    private int maxCapacity;
    private int compatible;
    private String mac;
    private int platform;
    private String language;
    private int angle;
    /**
     * start and end are stored exactly as given; nothing here checks that start is not greater
     * than end.
     */
    private int start;
    private int end;

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getBtname() {
        return btname;
    }

    public void setBtname(String btname) {
        this.btname = btname;
    }

    public String getDpi() {
        return dpi;
    }

    public void setDpi(String dpi) {
        this.dpi = dpi;
    }

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public int getMaxCapacity() {
        return maxCapacity;
    }

    public void setMaxCapacity(int maxCapacity) {
        this.maxCapacity = maxCapacity;
    }

    public int getCompatible() {
        return compatible;
    }

    public void setCompatible(int compatible) {
        this.compatible = compatible;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

}
