/*
 * Pairs a feed item with the id and name of the tag it was fetched under; all three are fixed at
 * construction.
 */
package com.pellanex.sdk.core.feed.model;

public class ContentWithTag {
    private final Content content;
    private final String tagId;
    private final String tagName;

    public ContentWithTag(Content content, String tagId, String tagName) {
        this.content = content;
        this.tagId = tagId;
        this.tagName = tagName;
    }

    public Content getContent() {
        return content;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }
}
