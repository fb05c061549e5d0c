/*
 * Holds the key given at construction; it has no setter, so the key cannot change afterwards.
 */
package com.yc.pedometer.net.entity.request;

public class RequestCountryIsoCodeInfo {
    private String appkey;//	string	公司key

    public RequestCountryIsoCodeInfo(String appkey) {
        this.appkey = appkey;
    }

    public String getAppkey() {
        return appkey;
    }
}
