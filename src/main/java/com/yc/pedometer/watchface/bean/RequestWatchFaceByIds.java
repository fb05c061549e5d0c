/*
 * Carries an app key, device name, platform, compatibility value, language, usage scope and a list
 * of device identifiers. This class stands alone rather than extending a base request, so it
 * declares its own appkey field. All values are stored as given, with no checks.
 */
package com.yc.pedometer.watchface.bean;

import java.util.List;

public class RequestWatchFaceByIds {
    //     KEY
    private String appkey;
    //             蓝牙名
    private String btname;
    private int platform;
    //     兼容
    private int compatible;
    //    语言
    private String language;
    //    手环蓝牙地址
    private List<String> bleIds;
    //    表盘使用范围
    private int useOf;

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

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getCompatible() {
        return compatible;
    }

    public void setCompatible(int compatible) {
        this.compatible = compatible;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this request.
     */
    public List<String> getBleIds() {
        return bleIds;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show up
     * here; null is accepted.
     */
    public void setBleIds(List<String> bleIds) {
        this.bleIds = bleIds;
    }

    public int getUseOf() {
        return useOf;
    }

    public void setUseOf(int useOf) {
        this.useOf = useOf;
    }
}
