/*
 * Receives the outcome of each AGPS file download started by AGPSUtils, logging the saved file
 * path on success and the exception on failure; progress updates are ignored.
 */
package com.yc.pedometer.agps;

import com.kongzue.baseokhttp.listener.OnDownloadListener;
import com.yc.pedometer.log.LogUtils;

import java.io.File;

public class HttpDownloadListener implements OnDownloadListener {
    @Override
    public void onDownloadSuccess(File saveFile) {
        if (saveFile != null) {
            LogUtils.e("HttpDownloadListener", "星厉下载成功 file "+saveFile.getPath());
        }
    }

    @Override
    public void onDownloading(int progress) {

    }

    @Override
    public void onDownloadFailed(Exception e) {
        LogUtils.e("HttpDownloadListener"," 星厉下载失败 e "+e.toString());
    }
}
