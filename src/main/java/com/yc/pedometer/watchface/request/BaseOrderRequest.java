/*
 * The appid, openid and access_token shared by all order requests, rendered as JSON by toString.
 */
package com.yc.pedometer.watchface.request;

import com.google.gson.Gson;

public class BaseOrderRequest {
    private String appid;
    private String openid;
    private String access_token;

    /**
     * Gson serializes the runtime class, so a subclass's own fields are included too, and fields
     * that are null are left out.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

}
