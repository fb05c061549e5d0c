/*
 * Keeps one process-wide instance, created lazily, holding plain values. Setters overwrite them
 * and getters return the last value with no change notification, so readers poll, as the sport
 * screen's one-second tick does for the heart rate.
 */
package com.yc.pedometer.sports.db;

import com.yc.pedometer.sports.util.Config;

/**
 * The live state the sport pages show: device status, current heart rate and weather.
 */
public class DataRepo {
    private static DataRepo instance;
    /**
     * Until a setter runs, the state reads as unbound and the linked device type as a watch.
     */
    private Config.DevStatus devStatus = Config.DevStatus.UnBind;
    private Config.DevType linkedDevType = Config.DevType.Watch;
    /**
     * This is 0 until a heart rate is set. SportNoMapActivity treats 0 as no reading: it shows a
     * placeholder and leaves the value out of the average, minimum and maximum.
     */
    private int currentHeart;
    private int currentWeather;
    private int currentIvWeatherId;
    private int currentWeatherQuality;

    /**
     * synchronized so that two first calls from different threads cannot create two instances.
     */
    public static synchronized DataRepo getInstance() {
        if (instance == null) {
            instance = new DataRepo();
        }
        return instance;
    }

    public Config.DevStatus getDevStatus() {
        return devStatus;
    }

    public void setDevStatus(Config.DevStatus devStatus) {
        this.devStatus = devStatus;
    }

    public Config.DevType getLinkedDevType() {
        return linkedDevType;
    }

    public void setLinkedDevType(Config.DevType linkedDevType) {
        this.linkedDevType = linkedDevType;
    }

    public int getCurrentHeart() {
        return currentHeart;
    }

    public void setCurrentHeart(int currentHeart) {
        this.currentHeart = currentHeart;
    }

    public int getCurrentWeather() {
        return currentWeather;
    }

    public void setCurrentWeather(int currentWeather) {
        this.currentWeather = currentWeather;
    }

    public int getCurrentIvWeatherId() {
        return currentIvWeatherId;
    }

    public void setCurrentIvWeatherId(int currentIvWeatherId) {
        this.currentIvWeatherId = currentIvWeatherId;
    }

    public int getCurrentWeatherQuality() {
        return currentWeatherQuality;
    }

    public void setCurrentWeatherQuality(int currentWeatherQuality) {
        this.currentWeatherQuality = currentWeatherQuality;
    }
}
