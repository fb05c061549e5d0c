package com.pellanex.sdk.core.feed.model;

import java.util.Objects;

public class Tag {
    private String tagId;
    private String tagName;
    private String date;
    private int total;

    public Tag(String tagId, String tagName) {
        this.tagId = tagId;
        this.tagName = tagName;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public String getDate() {
        return date;
    }

    /**
     * Number of contents the cloud holds under the tag.
     */
    public int getTotal() {
        return total;
    }

    /**
     * Two tags are the same tag when their ids match; the name may change on the cloud.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Tag)) return false;
        return Objects.equals(tagId, ((Tag) o).tagId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(tagId);
    }

    @Override
    public String toString() {
        return "Tag{tagId='" + tagId + "', tagName='" + tagName + "'}";
    }
}
