/*
 * Reports each stage of an image-generation task by task id: creation, each poll while it runs,
 * the result URLs, an error, or the outcome of a cancel.
 */
package com.pellanex.sdk.api;

import java.util.List;

public interface ITextToImageCallback {
    void onCreated(String taskId);

    /**
     * @param time the poll count so far
     */
    void onProcessing(String taskId, int time);

    void onSuccess(String taskId, List<String> urls);

    void onError(String taskId, int code, String message);

    void onCanceled(String taskId, boolean cancelSuccess);
}
