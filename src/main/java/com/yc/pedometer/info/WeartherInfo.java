/*
 * Immutable weather entry for one date: a text description and whole-number maximum and minimum
 * temperatures, all set in the constructor. Nothing checks that the maximum is not below the
 * minimum.
 */
package com.yc.pedometer.info;

public class WeartherInfo {
    private String date;
    private String weatherTxt;
    private int tmpMax;
    private int tmpMin;

    public WeartherInfo(String date, String weatherTxt, int tmpMax, int tmpMin) {
        this.date = date;
        this.weatherTxt = weatherTxt;
        this.tmpMax = tmpMax;
        this.tmpMin = tmpMin;
    }

    public String getDate() {
        return date;
    }

    public String getWeatherTxt() {
        return weatherTxt;
    }

    public int getTmpMax() {
        return tmpMax;
    }

    public int getTmpMin() {
        return tmpMin;
    }
}
