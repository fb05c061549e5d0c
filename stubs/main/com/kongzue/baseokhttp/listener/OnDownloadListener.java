package com.kongzue.baseokhttp.listener;

import java.io.File;

/**
 * Stand-in for BaseOkHttp's download listener (com.kongzue.baseokhttp:baseokhttp3, not served):
 * only the callbacks the app implements.
 */
public interface OnDownloadListener {
    void onDownloadSuccess(File file);

    void onDownloading(int progress);

    void onDownloadFailed(Exception e);
}
