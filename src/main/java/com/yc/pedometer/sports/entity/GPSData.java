/*
 * Represents one sample along an exercise track: a time string plus position, speed, heart rate,
 * pace, altitude, bearing and a few per-sample extras. The eight constructors each fill a
 * different subset of fields, and any field not passed in keeps its Java default of zero or null,
 * so which values are meaningful depends on the constructor the caller chose. All access is by
 * direct field or by a plain getter or setter, with no checks on ranges or units.
 */
package com.yc.pedometer.sports.entity;

import java.io.Serializable;

public class GPSData implements Serializable {
    public String time;
    public double latitude;
    public double longitude;
    public float speed;
    public int heart;
    public double bearing;
    public float pace;
    public int altitude;
    /**
     * An int flag rather than a boolean; setIsRunning accepts any value.
     */
    public int isRunning; //是否在运动
    /**
     * distance, realTimeStride, frequency and accuracy are not public, unlike the fields above.
     * Code outside the package reaches them only through their accessors, while realTimeStride and
     * frequency, being package-private, can also be read directly within
     * com.yc.pedometer.sports.entity.
     */
    private int distance; //距离
    float realTimeStride; //实时步幅
    int frequency; //频率
    private double accuracy;//精度

    public GPSData() {
    }

    public GPSData(String time, int heart) {
        this.time = time;
        this.heart = heart;
    }

    public GPSData(String time, int heart, float speed) {
        this.time = time;
        this.heart = heart;
        this.speed = speed;
    }

    /**
     * Sets position along with speed; pace, altitude, bearing and accuracy stay at 0.
     */
    public GPSData(String time, int heart, float speed, double latitude, double longitude) {
        this.time = time;
        this.heart = heart;
        this.speed =  speed;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Differs from the (time, heart, float speed) form only in the type of the third argument, so
     * an int argument selects this frequency form while a float such as 5.5f selects the speed
     * form; an int meant as speed ends up in frequency.
     */
    public GPSData(String time, int heart, int frequency) {
        this.time = time;
        this.heart = heart;
        this.frequency = frequency;
    }

    /**
     * This form and the next differ only by float versus int in the last argument: an int there
     * selects the frequency form and leaves realTimeStride at 0. The six-argument pair below
     * resolves the same way.
     */
    public GPSData(String time, int heart, float pace, float realTimeStride) {
        this.time = time;
        this.heart = heart;
        this.pace = pace;
        this.realTimeStride = realTimeStride;
    }

    public GPSData(String time, int heart, float pace, int frequency) {
        this.time = time;
        this.heart = heart;
        this.pace = pace;
        this.frequency = frequency;
    }

    public GPSData(String time, int heart, float pace, float realTimeStride, double latitude, double longitude) {
        this.time = time;
        this.heart = heart;
        this.pace = pace;
        this.realTimeStride = realTimeStride;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public GPSData(String time, int heart, float pace, int frequency, double latitude, double longitude) {
        this.time = time;
        this.heart = heart;
        this.pace = pace;
        this.frequency = frequency;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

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

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public double getBearing() {
        return bearing;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }

    public float getPace() {
        return pace;
    }

    public void setPace(float pace) {
        this.pace = pace;
    }

    public int getAltitude() {
        return altitude;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    public int getIsRunning() {
        return isRunning;
    }

    public void setIsRunning(int isRunning) {
        this.isRunning = isRunning;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public float getRealTimeStride() {
        return realTimeStride;
    }

    public void setRealTimeStride(float realTimeStride) {
        this.realTimeStride = realTimeStride;
    }

    /**
     * An int, unlike ExerciseData.distance, which is a float.
     */
    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }
}
