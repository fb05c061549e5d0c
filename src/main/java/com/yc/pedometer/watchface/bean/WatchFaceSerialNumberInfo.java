/*
 * Pairs a display index with a device identifier string.
 */
package com.yc.pedometer.watchface.bean;

public class WatchFaceSerialNumberInfo {
    private int displayIndex;
    private String bleID;

    public WatchFaceSerialNumberInfo(){
        // An empty string rather than null, so default instances never return null from getBleID.
        // The two-argument constructor and the setter still accept null.
        bleID = "";
    }

    public WatchFaceSerialNumberInfo(int displayIndex, String bleID) {
        this.displayIndex = displayIndex;
        this.bleID = bleID;
    }

    public int getDisplayIndex() {
        return displayIndex;
    }

    public void setDisplayIndex(int displayIndex) {
        this.displayIndex = displayIndex;
    }

    public String getBleID() {
        return bleID;
    }

    public void setBleID(String bleID) {
        this.bleID = bleID;
    }
}
