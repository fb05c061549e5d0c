/*
 * Plain bean with a no-argument constructor and a getter and setter for each of the watch
 * identifier, display name and file path; every field is null until set.
 */
package com.yc.pedometer.sports.entity;

/**
 * A watch face file stored on the phone.
 */
public class UIFile {
    private String bleID;
    private String name;
    private String path;

    public UIFile() {
    }

    public String getBleID() {
        return bleID;
    }

    public void setBleID(String bleID) {
        this.bleID = bleID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
