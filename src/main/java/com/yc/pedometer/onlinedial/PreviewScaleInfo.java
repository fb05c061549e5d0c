/*
 * A holder of preview sizes, a rounding value and three default bitmaps used when composing
 * watch-face previews.
 */
package com.yc.pedometer.onlinedial;

import android.graphics.Bitmap;

public class PreviewScaleInfo {
    /**
     * The float fields are 0 until set.
     */
    private float previewWidth;
    private float previewHeight;
    private float previewRound;
    private Bitmap defaultPreview;
    /**
     * When this is null, Rgb.compositePreviewBitmap returns the preview unchanged; otherwise it
     * centers the preview on a mutable copy of this bitmap.
     */
    private Bitmap defaultPreviewBg;
    private Bitmap defaultBg;

    public float getPreviewWidth() {
        return previewWidth;
    }

    public void setPreviewWidth(float previewWidth) {
        this.previewWidth = previewWidth;
    }

    public float getPreviewHeight() {
        return previewHeight;
    }

    public void setPreviewHeight(float previewHeight) {
        this.previewHeight = previewHeight;
    }

    public float getPreviewRound() {
        return previewRound;
    }

    public void setPreviewRound(float previewRound) {
        this.previewRound = previewRound;
    }

    public Bitmap getDefaultPreview() {
        return defaultPreview;
    }

    public void setDefaultPreview(Bitmap defaultPreview) {
        this.defaultPreview = defaultPreview;
    }

    public Bitmap getDefaultPreviewBg() {
        return defaultPreviewBg;
    }

    public void setDefaultPreviewBg(Bitmap defaultPreviewBg) {
        this.defaultPreviewBg = defaultPreviewBg;
    }

    public Bitmap getDefaultBg() {
        return defaultBg;
    }

    public void setDefaultBg(Bitmap defaultBg) {
        this.defaultBg = defaultBg;
    }
}
