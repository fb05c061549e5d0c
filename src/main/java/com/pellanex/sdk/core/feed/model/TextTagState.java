/*
 * Reading progress of one news or joke tag: items read overall, the page reached and items read on
 * it, the item total and the cloud's update date of the tag.
 */
package com.pellanex.sdk.core.feed.model;

public class TextTagState {
    private Tag tag;
    private int readCount;
    private int readPageNum;
    private int currentPageReadCount;
    private int totalCount;
    private String cloudUpdateDate;

    public TextTagState(Tag tag) {
        this.tag = tag;
        // The total is taken from the tag at construction only; later cloud totals come in through
        // setTotalCount.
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

    public int getReadPageNum() {
        return readPageNum;
    }

    public void setReadPageNum(int readPageNum) {
        this.readPageNum = readPageNum;
    }

    public int getCurrentPageReadCount() {
        return currentPageReadCount;
    }

    public void setCurrentPageReadCount(int currentPageReadCount) {
        this.currentPageReadCount = currentPageReadCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getCloudUpdateDate() {
        return cloudUpdateDate;
    }

    public void setCloudUpdateDate(String cloudUpdateDate) {
        this.cloudUpdateDate = cloudUpdateDate;
    }

    /**
     * Starts reading the tag again from its first page.
     */
    public void resetState() {
        // Only the three read counters return to zero; totalCount and cloudUpdateDate keep their
        // values.
        readCount = 0;
        readPageNum = 0;
        currentPageReadCount = 0;
    }
}
