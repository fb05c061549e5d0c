/*
 * Data object of a token reply, filled by Gson from the data field; expireTime stays 0 when it is
 * absent, and toString leaves out the token.
 */
package com.pellanex.sdk.core.auth.model;

public class GetTokenResponseBean {
    private String token;
    private long expireTime;
    private String appId;

    public String getToken() {
        return token;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getAppId() {
        return appId;
    }

    @Override
    public String toString() {
        return "GetTokenResponseBean{expireTime=" + expireTime + ", appId='" + appId + "'}";
    }
}
