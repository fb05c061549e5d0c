/*
 * Callback interface that reports watch-face sending progress as a single integer percentage.
 */
package com.yc.pedometer.onlinedial;

/**
 * 表盘发送进度（百分比）
 */
public interface WatchSyncProgressListener {
    void WatchSyncProgress(int progress);
}
