package com.yc.pedometer.listener;

import java.io.File;

/**
 * Callbacks of a file sent to the watch: one file (Callback) or several named by their sha
 * (MultiCallback).
 */
public interface FileService {

    interface Callback {
        void onProgress(int progress, int total);

        void onCompleted();

        void onFail(int code, Throwable throwable);
    }

    interface MultiCallback {
        void onProgress(String sha, int total, int progress);

        void onFound(String[] shas);

        void onFail(int requestCode, Throwable throwable);

        File onStart(String sha);

        void onCompleted(String sha);
    }
}
