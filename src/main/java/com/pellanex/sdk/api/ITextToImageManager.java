/*
 * Starts text-to-image and image-to-image tasks, cancels a task by id, and looks one up, with
 * results reported through ITextToImageCallback.
 */
package com.pellanex.sdk.api;

public interface ITextToImageManager {
    void startTextToImage(String text, int count, int width, int height, ITextToImageCallback callback);

    void startImageToImage(ImageToImageRequest request, ITextToImageCallback callback);

    void cancelTextToImage(String taskId);

    void queryByTaskId(String taskId, ITextToImageCallback callback);
}
