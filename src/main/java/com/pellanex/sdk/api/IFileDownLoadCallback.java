/*
 * Reports download status with a file path, using the STATUS_ constants, and reports progress
 * separately.
 */
package com.pellanex.sdk.api;

public interface IFileDownLoadCallback {
    int STATUS_DOWNLOADING = 1;
    int STATUS_DOWNLOAD_SUCCESS = 2;
    int STATUS_DOWNLOAD_FAIL = 3;

    void onStatusChange(int status, String path);

    void onProgressChange(int progress);
}
