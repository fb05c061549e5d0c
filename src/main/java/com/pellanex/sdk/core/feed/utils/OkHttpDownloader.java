/*
 * Downloads a url into a file off the caller's thread and reports progress through a listener.
 * downloadUrgent creates the OkHttp Call, hands the transfer to a cached thread pool and returns
 * the Call, so the caller can cancel it. The transfer writes to a ".tmp" file beside the target
 * and renames it onto the target only after the whole body has arrived, so a reader never sees a
 * half-written target. Listener methods run on the worker thread: onStart first, onProgress per
 * chunk, then onSuccess, or onCancel or onFailure when something throws.
 */
package com.pellanex.sdk.core.feed.utils;

import android.content.Context;

import com.pellanex.sdk.common.okhttp.OkHttpUtils;
import com.pellanex.sdk.utils.SobLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a url to a file; urgent downloads run at once on their own worker.
 */
public class OkHttpDownloader {
    private static final String TAG = "OkHttpDownloader";
    private static volatile OkHttpDownloader sInstance;
    private final OkHttpClient client;
    /**
     * A cached pool starts a new thread whenever none is idle, so urgent downloads never wait
     * behind each other.
     */
    private final ExecutorService urgentExecutor = Executors.newCachedThreadPool();

    public interface DownloadListener {
        void onStart(String url, File targetFile);

        void onProgress(String url, long currentBytes, long totalBytes);

        void onSuccess(String url, File targetFile);

        void onFailure(String url, File targetFile, Throwable error);

        void onCancel(String url, File targetFile);
    }

    private OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    /**
     * The client is only used on the first call; later calls get the existing instance whatever
     * they pass, and a null client falls back to the shared OkHttpUtils client.
     */
    public static OkHttpDownloader getInstance(Context context, OkHttpClient client) {
        if (sInstance == null) {
            synchronized (OkHttpDownloader.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpDownloader(client != null ? client : OkHttpUtils.getInstance().getOkHttpClient());
                }
            }
        }
        return sInstance;
    }

    /**
     * Cancelling the returned Call makes execute or the body read throw, which download reports as
     * onCancel.
     */
    public Call downloadUrgent(String url, String path, DownloadListener listener) {
        File target = new File(path);
        Call call = client.newCall(new Request.Builder().url(url).build());
        urgentExecutor.execute(() -> download(call, url, target, listener));
        return call;
    }

    private void download(Call call, String url, File target, DownloadListener listener) {
        // Missing parent folders are created first so that opening the temp file can succeed.
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = new File(target.getPath() + ".tmp");
        listener.onStart(url, target);
        try (Response response = call.execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            // Is -1 when the server sends no length, and that value reaches onProgress as the
            // total.
            long total = response.body().contentLength();
            long current = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    // Called once per read of up to 8192 bytes, with the running byte count.
                    listener.onProgress(url, current, total);
                }
            }
            // An old target is deleted first, since File.renameTo may fail when the destination
            // exists.
            if (target.exists()) {
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("rename failed: " + target);
            }
            listener.onSuccess(url, target);
        } catch (Exception e) {
            // Any failure, including a cancel, deletes the partial temp file; the existing target
            // was already deleted only when the body was fully written.
            temp.delete();
            if (call.isCanceled()) {
                listener.onCancel(url, target);
            } else {
                SobLog.d(TAG, "download failed: " + url + " " + e.getMessage());
                listener.onFailure(url, target, e);
            }
        }
    }
}
