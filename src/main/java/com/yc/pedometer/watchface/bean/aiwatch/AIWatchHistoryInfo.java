/*
 * Extends the stored history record with an in-memory Bitmap and a display name.
 */
package com.yc.pedometer.watchface.bean.aiwatch;

import android.graphics.Bitmap;

import com.yc.pedometer.dao.bean.AIWatchHistoryDao;

public class AIWatchHistoryInfo extends AIWatchHistoryDao {
    private Bitmap bitmap;
    /**
     * Starts as an empty string, so it is non-null unless a caller explicitly sets null.
     */
    private String watchName = "";

    public String getWatchName() {
        return watchName;
    }

    public void setWatchName(String watchName) {
        this.watchName = watchName;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
