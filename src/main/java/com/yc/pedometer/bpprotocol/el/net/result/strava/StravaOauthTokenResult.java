/*
 * Holds the token type, access and refresh tokens and the two expiry values of one token answer as
 * plain fields with getters and setters and no logic of its own.
 */
package com.yc.pedometer.bpprotocol.el.net.result.strava;

/**
 * Strava's /oauth/token answer (field names as in its JSON).
 */
public class StravaOauthTokenResult {
    /**
     * The fields and accessors keep the JSON key names with underscores, so renaming them can
     * break name-based mapping of the answer.
     */
    private String token_type;
    private String access_token;
    private String refresh_token;
    /**
     * expires_at is a long and expires_in an int; either stays 0 when it is never set.
     */
    private long expires_at;
    private int expires_in;

    public StravaOauthTokenResult() {
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public long getExpires_at() {
        return expires_at;
    }

    public void setExpires_at(long expires_at) {
        this.expires_at = expires_at;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }
}
