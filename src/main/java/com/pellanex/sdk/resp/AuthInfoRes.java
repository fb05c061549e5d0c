/*
 * Plain bean of the signing values for the bound device: app and device identity, a token, a
 * business signature, and when and how the signing was done. Every field has a setter, and nothing
 * here checks or derives the values.
 */
package com.pellanex.sdk.resp;

/**
 * What the SDK signs its requests with, for the bound device.
 */
public class AuthInfoRes {
    private String appId;
    private String token;
    private String productKey;
    private String deviceName;
    private String businessSign;
    /**
     * expireTime is a long and stays 0 when never set, so a 0 here does not mean a real expiry.
     */
    private long expireTime;
    /**
     * timestamp is text while expireTime is numeric, so comparing them needs parsing first.
     */
    private String timestamp;
    private String signMethod;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getBusinessSign() {
        return businessSign;
    }

    public void setBusinessSign(String businessSign) {
        this.businessSign = businessSign;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSignMethod() {
        return signMethod;
    }

    public void setSignMethod(String signMethod) {
        this.signMethod = signMethod;
    }
}
