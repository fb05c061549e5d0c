/*
 * Answer to a content-list request: a success flag, a message and groups of contents, each with a
 * date, a total and its contents.
 */
package com.pellanex.sdk.core.feed.model;

import java.util.List;

public class ContentListResponse {
    private boolean success;
    private String msg;
    private List<TagContentGroup> results;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Only the first group is ever returned, and null stands for both a missing and an empty
     * result list, so callers must check before use.
     */
    public TagContentGroup getFirstTagContent() {
        return results == null || results.isEmpty() ? null : results.get(0);
    }

    public static class TagContentGroup {
        private String date;
        private int total;
        private List<Content> contents;

        public String getDate() {
            return date;
        }

        public int getTotal() {
            return total;
        }

        public List<Content> getContents() {
            return contents;
        }
    }
}
