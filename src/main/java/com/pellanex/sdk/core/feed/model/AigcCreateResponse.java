/*
 * Result of creating an AIGC task: a success flag, a task id and a message, with no setters or
 * value-taking constructor, so code outside the class fills these fields.
 */
package com.pellanex.sdk.core.feed.model;

public class AigcCreateResponse {
    private boolean success;
    private String taskId;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMsg() {
        return msg;
    }
}
