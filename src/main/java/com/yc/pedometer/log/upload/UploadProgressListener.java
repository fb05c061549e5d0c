package com.yc.pedometer.log.upload;

/**
 * Progress of a log upload, in bytes.
 */
public interface UploadProgressListener {
    void onProgress(long currentSize, long totalSize);
}
