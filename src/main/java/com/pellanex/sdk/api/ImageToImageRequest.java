/*
 * Holds the fields of an image-to-image call, passed to ITextToImageManager.startImageToImage. The
 * class only stores values and checks none of them, so the count range and the base64 form are
 * left to the caller.
 */
package com.pellanex.sdk.api;

/**
 * An image edit: scene "edit_pictures", a prompt, 1-4 results, the source image as plain base64.
 */
public class ImageToImageRequest {
    /**
     * Starts at "edit_pictures" but can be replaced through setScene.
     */
    private String scene = "edit_pictures";
    private String prompt;
    /**
     * Starts at 1, so a caller who never sets it asks for a single result.
     */
    private int count = 1;
    private String imageBase64Data;
    private String userId;
    /**
     * Width and height stay 0 until they are set, and pictureFormat and userId stay null.
     */
    private int width;
    private int height;
    private String pictureFormat;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getImageBase64Data() {
        return imageBase64Data;
    }

    public void setImageBase64Data(String imageBase64Data) {
        this.imageBase64Data = imageBase64Data;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getPictureFormat() {
        return pictureFormat;
    }

    public void setPictureFormat(String pictureFormat) {
        this.pictureFormat = pictureFormat;
    }
}
