/*
 * Carries the text values that describe an AGPS file request as plain get and set pairs; no method
 * checks or changes a value.
 */
package com.yc.pedometer.agps;

/**
 * Every field is a String, version included, and none has a default, so a field that is never set
 * reads back as null.
 */
public class AgpsFileRequest {
    private String appkey;
    private String packageName;
    private String btname;
    private String country;
    private String version;
    private String gpsPlatform;

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getBtname() {
        return btname;
    }

    public void setBtname(String btname) {
        this.btname = btname;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getGpsPlatform() {
        return gpsPlatform;
    }

    public void setGpsPlatform(String gpsPlatform) {
        this.gpsPlatform = gpsPlatform;
    }
}
