package com.yc.pedometer.watchface.bean;

import java.util.List;

/**
 * Asks about a list of watch face ids for one appkey and btname; the ids list is stored by
 * reference, not copied.
 */
public class RequestWatchFaceIsSet {
    private String appkey;
    private String btname;
    private List<String> ids;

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

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

}
