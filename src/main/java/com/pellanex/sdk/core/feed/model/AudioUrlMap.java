package com.pellanex.sdk.core.feed.model;

import java.util.HashMap;

/**
 * contentId to audio url of the feed items last sent to the device, kept per file type.
 */
public class AudioUrlMap {
    private int type;
    private HashMap<String, String> urlMap = new HashMap<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrlMap(HashMap<String, String> urlMap) {
        this.urlMap = urlMap;
    }

    public String getUrl(String id) {
        return urlMap == null ? null : urlMap.get(id);
    }
}
