/*
 * A request body of four strings. toString serializes the object with Gson, so logging a request
 * shows its JSON form. By default Gson leaves out any field that is still null.
 */
package com.yc.pedometer.net.entity.request;

import com.google.gson.Gson;

public class GetAppMessageRequest {
    private String appkey;//	string	公司key
    private String btname;//	string	BT名称
    private String language;//	String	语言
    private String mac;//	String	MAC地址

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

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
