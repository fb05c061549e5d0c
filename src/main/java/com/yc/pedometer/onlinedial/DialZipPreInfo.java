/*
 * A holder of a watch-face preview bitmap and the face's shape type string.
 */
package com.yc.pedometer.onlinedial;

import android.graphics.Bitmap;

public class DialZipPreInfo {
    private Bitmap bitmap;
    private String type;//表盘形状 2=圆形

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
