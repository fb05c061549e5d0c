/*
 * Holds a set of authentication values as plain get/set properties with no checks, so each string
 * reads null and the expiry reads 0 until set. Because it implements Serializable, an instance can
 * be stored and restored with Java object serialization.
 */
package com.pellanex.sdk.core.device.bt.entity;

import java.io.Serializable;

/**
 * No field is transient, so all six values, the token among them, go into the serialized form.
 */
public class AuthCache implements Serializable {

    private String appId;
    private String ds;
    private long expiretime;
    private String sign2;
    private String timestamp2;
    private String token;

    public String getAppId() {
        return appId;
    }

    public String getDs() {
        return ds;
    }

    public long getExpiretime() {
        return expiretime;
    }

    public String getSign2() {
        return sign2;
    }

    public String getTimestamp2() {
        return timestamp2;
    }

    public String getToken() {
        return token;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDs(String ds) {
        this.ds = ds;
    }

    public void setExpiretime(long expiretime) {
        this.expiretime = expiretime;
    }

    public void setSign2(String sign2) {
        this.sign2 = sign2;
    }

    public void setTimestamp2(String timestamp2) {
        this.timestamp2 = timestamp2;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
