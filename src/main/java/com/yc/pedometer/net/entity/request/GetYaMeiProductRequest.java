/*
 * A request body holding only the key. toString gives its Gson JSON form, which leaves out a null
 * key.
 */
package com.yc.pedometer.net.entity.request;

import com.google.gson.Gson;

public class GetYaMeiProductRequest {
    private String appkey;//	string	公司key

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
