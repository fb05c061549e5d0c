package com.pellanex.sdk.api;

/**
 * Reports creation of a file task: either a task ID, or an error code and message.
 */
public interface IFileTaskCreatedCallback {
    /**
     * Called when the file task is successfully created.
     * @param taskId The task ID.
     */
    void onTaskCreated(String taskId);

    /**
     * Called when task creation fails.
     * @param code Error code.
     * @param message Error description.
     */
    void onError(int code, String message);
}
