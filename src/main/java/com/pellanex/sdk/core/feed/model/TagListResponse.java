/*
 * Answer to a tag-list request: a success flag, a message and tags grouped by a type string.
 */
package com.pellanex.sdk.core.feed.model;

import java.util.List;

public class TagListResponse {
    private boolean success;
    private String msg;
    private List<TypeTagGroup> results;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * May be null when the answer carried no results, unlike ContentListResponse, which guards
     * this.
     */
    public List<TypeTagGroup> getResults() {
        return results;
    }

    public static class TypeTagGroup {
        private String type;
        private List<Tag> tags;

        public String getType() {
            return type;
        }

        public List<Tag> getTags() {
            return tags;
        }
    }
}
