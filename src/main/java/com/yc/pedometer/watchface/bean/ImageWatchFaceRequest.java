/*
 * Parameters for an image watch face request that toString renders as one JSON object through
 * Gson.
 */
package com.yc.pedometer.watchface.bean;

import com.google.gson.Gson;

public class ImageWatchFaceRequest {
    private String appkey;
    private String btname;
    private int type;
    private String dpi;
    private int angle;
    private int debug;

    /**
     * Each call builds a new Gson. Null strings are left out while the ints are always written, so
     * a fresh request prints {"type":0,"angle":0,"debug":0}.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getBtname() {
        return btname;
    }

    public void setBtname(String btname) {
        this.btname = btname;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDpi() {
        return dpi;
    }

    public void setDpi(String dpi) {
        this.dpi = dpi;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public int getDebug() {
        return debug;
    }

    public void setDebug(int debug) {
        this.debug = debug;
    }

}
