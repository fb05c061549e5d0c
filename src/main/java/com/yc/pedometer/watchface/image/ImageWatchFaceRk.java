package com.yc.pedometer.watchface.image;

/**
 * Holds a preview width and height plus two flags: whether a preview is needed and whether font
 * colour is supported. All four are primitives, so an unset instance reports a 0 by 0 preview and
 * both flags false.
 */
public class ImageWatchFaceRk {
    private int previewWidth;
    private int previewHeight;
    private boolean needPreview;
    private boolean supportFontColor;

    public int getPreviewWidth() {
        return previewWidth;
    }

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }

    public boolean getNeedPreview() {
        return needPreview;
    }

    public void setNeedPreview(boolean needPreview) {
        this.needPreview = needPreview;
    }

    public boolean getSupportFontColor() {
        return supportFontColor;
    }

    public void setSupportFontColor(boolean supportFontColor) {
        this.supportFontColor = supportFontColor;
    }

}
