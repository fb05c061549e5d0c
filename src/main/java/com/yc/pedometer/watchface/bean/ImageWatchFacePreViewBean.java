/*
 * Pairs a device identifier string with a preview string; both stay null until set and are stored
 * exactly as given.
 */
package com.yc.pedometer.watchface.bean;

public class ImageWatchFacePreViewBean {
    private String bleID;
    private String preview;

    public String getBleID() {
        return bleID;
    }

    public void setBleID(String bleID) {
        this.bleID = bleID;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }
}
