/*
 * Reading progress of one wallpaper tag: how many of its items were read and how many exist.
 */
package com.pellanex.sdk.core.feed.model;

public class ImageTagState {
    private Tag tag;
    private int readCount;
    private int totalCount;

    public ImageTagState(Tag tag) {
        this.tag = tag;
        // The total is copied from the tag once; a later change on the tag does not show here
        // until setTotalCount is called, and a null tag throws here.
        this.totalCount = tag.getTotal();
    }

    public Tag getTag() {
        return tag;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
