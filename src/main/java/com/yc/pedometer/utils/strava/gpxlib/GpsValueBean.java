/*
 * Holds a track's GPS points together with the text fields that describe it, through plain getters
 * and setters with no checks. Every value, totals included, is kept as a String, and the point
 * list is stored as given, without a copy.
 */
package com.yc.pedometer.utils.strava.gpxlib;

import com.yc.pedometer.sports.entity.GPSData;
import java.util.List;

public class GpsValueBean {
    private String creator;
    private String filePath;
    private String type;
    private String routeType;
    private String metaTime;
    /**
     * Both totals are strings; any unit or format is set by the code that fills them.
     */
    private String totalDistance;
    private String totalTime;
    /**
     * Null until setGpsList is called; the getter returns that same list, so changes made through
     * it show up here.
     */
    private List<GPSData> gpsList;

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRouteType() {
        return routeType;
    }

    public void setRouteType(String routeType) {
        this.routeType = routeType;
    }

    public String getMetaTime() {
        return metaTime;
    }

    public void setMetaTime(String metaTime) {
        this.metaTime = metaTime;
    }

    public String getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(String totalDistance) {
        this.totalDistance = totalDistance;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public List<GPSData> getGpsList() {
        return gpsList;
    }

    public void setGpsList(List<GPSData> gpsList) {
        this.gpsList = gpsList;
    }
}
