/*
 * Holds an int version and a list of URL strings; the list stays null until set and is returned as
 * stored.
 */
package com.yc.pedometer.agps;

import java.util.List;

public class EphemerisParams {
    private int version;
    private List<String> urlList;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }
}
