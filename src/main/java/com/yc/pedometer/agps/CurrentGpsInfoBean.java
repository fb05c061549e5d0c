/*
 * Holds a GPS position and country code together with the moment the object was created, kept both
 * as epoch seconds and as a formatted local time; AGPSUtils stores one through SPUtil. Both
 * constructors stamp the current time.
 */
package com.yc.pedometer.agps;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CurrentGpsInfoBean {
    private String timestamp;
    private double longitude;
    private double latitude;
    private int timestampInt;
    private String countryCode;

    public CurrentGpsInfoBean(double longitude, double latitude, String countryCode) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.countryCode = countryCode;
        setNewTimestamp();
    }

    /**
     * Coordinates stay 0 and the country code null until the setters are called.
     */
    public CurrentGpsInfoBean() {
        setNewTimestamp();
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getTimestampInt() {
        return timestampInt;
    }

    public void setTimestampInt(int timestampInt) {
        this.timestampInt = timestampInt;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setNewTimestamp() {
        long currentTimeMillis = System.currentTimeMillis();
        // Milliseconds are divided by 1000 and cast to int, so 1700000000123 ms gives 1700000000
        // s; the string uses the device's default time zone.
        timestampInt = (int) (currentTimeMillis / 1000);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        timestamp = format.format(new Date(currentTimeMillis));
    }
}
