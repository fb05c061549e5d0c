/*
 * Carries the four string fields of a request that sets a message's status, each filled through
 * its setter. toString turns the object into JSON with a fresh Gson instance, so the field names
 * become the JSON keys, and Gson's defaults leave out any field that is still null.
 */
package com.yc.pedometer.net.entity.request;

import com.google.gson.Gson;

public class SetAppMessageStatusRequest {
    private String appkey;//	string	公司key
    private String btname;//	string	BT名称
    private String mac;//	String	MAC地址
    private String messageId;//	String	消息id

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

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
