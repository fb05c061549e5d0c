/*
 * Mutable holder for a page ID, source and timestamp; @SerializedName pins the Gson JSON keys, so
 * renaming a field does not change them.
 */
package com.pellanex.sdk.jsbridge.model;

import com.google.gson.annotations.SerializedName;

public class BridgeMeta {

    @SerializedName("pageId")
    private String pageId;

    @SerializedName("source")
    private String source;

    @SerializedName("timestamp")
    private long timestamp;

    /**
     * The argument order is pageId, timestamp, source, which is not the field order; swapping the
     * two strings still compiles.
     */
    public BridgeMeta(String pageId, long timestamp, String source) {
        this.pageId = pageId;
        this.timestamp = timestamp;
        this.source = source;
    }

    public BridgeMeta() {
    }

    public String getPageId() {
        return pageId;
    }

    public String getSource() {
        return source;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
