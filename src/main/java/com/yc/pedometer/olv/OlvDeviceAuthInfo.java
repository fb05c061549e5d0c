/*
 * A holder of a device state, a device id and a language type. toString gives the Gson JSON form,
 * where state always appears (0 if never set) and unset strings are left out.
 */
package com.yc.pedometer.olv;

import com.google.gson.Gson;

public class OlvDeviceAuthInfo {
    private int state;
    private String deviceId;
    private String langType;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getLangType() {
        return langType;
    }

    public void setLangType(String langType) {
        this.langType = langType;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
