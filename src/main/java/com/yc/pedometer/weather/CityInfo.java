/*
 * A plain bean filled through setters after its no-argument constructor. WeatherUtil compares
 * cityZh and leaderZh to decide whether the location changed.
 */
package com.yc.pedometer.weather;

/**
 * The located city, stored as JSON.
 */
public class CityInfo {
    private String cityZh;
    private String leaderZh;
    private String provinceZh;
    private String countryCode;
    /**
     * Both coordinates read 0 until they are set.
     */
    private double gpsLat;
    private double gpsLon;
    /**
     * Reads false until it is set.
     */
    private boolean inChina;

    public CityInfo() {
    }

    public String getCityZh() {
        return cityZh;
    }

    public void setCityZh(String cityZh) {
        this.cityZh = cityZh;
    }

    public String getLeaderZh() {
        return leaderZh;
    }

    public void setLeaderZh(String leaderZh) {
        this.leaderZh = leaderZh;
    }

    public String getProvinceZh() {
        return provinceZh;
    }

    public void setProvinceZh(String provinceZh) {
        this.provinceZh = provinceZh;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public double getGpsLat() {
        return gpsLat;
    }

    public void setGpsLat(double gpsLat) {
        this.gpsLat = gpsLat;
    }

    public double getGpsLon() {
        return gpsLon;
    }

    public void setGpsLon(double gpsLon) {
        this.gpsLon = gpsLon;
    }

    public boolean getInChina() {
        return inChina;
    }

    public void setInChina(boolean inChina) {
        this.inChina = inChina;
    }
}
