/*
 * Holds one point as read by AGPSCommandUtil.sendAppLocationData, which scales latitude and
 * longitude by a million and speed by a hundred before sending.
 */
package com.yc.pedometer.agps;

/**
 * One phone GPS point sent to the watch during a sport.
 */
public class AppLocationDataInfo {
    private double latitude;
    private double longitude;
    private float speed;
    /**
     * Used as is, with no scaling; only its low 16 bits reach the watch.
     */
    private int pointDistance;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getPointDistance() {
        return pointDistance;
    }

    public void setPointDistance(int pointDistance) {
        this.pointDistance = pointDistance;
    }
}
