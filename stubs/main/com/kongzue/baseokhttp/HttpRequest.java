package com.kongzue.baseokhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kongzue.baseokhttp.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for BaseOkHttp's HttpRequest (com.kongzue.baseokhttp:baseokhttp3, not served): only
 * DOWNLOAD, done with OkHttp on its own thread, progress in percent and the result reported on the
 * main thread as the library does.
 */
public class HttpRequest {
    private static final OkHttpClient client = new OkHttpClient();

    public static void DOWNLOAD(Context context, String url, File file, OnDownloadListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onDownloadFailed(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful() || r.body() == null) {
                        throw new IOException("HTTP " + r.code());
                    }
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists() && !parent.mkdirs()) {
                        throw new IOException("cannot create " + parent);
                    }
                    long total = r.body().contentLength();
                    long done = 0;
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                int progress = (int) (done * 100 / total);
                                main.post(() -> listener.onDownloading(progress));
                            }
                        }
                    }
                    main.post(() -> listener.onDownloadSuccess(file));
                } catch (IOException e) {
                    file.delete();
                    main.post(() -> listener.onDownloadFailed(e));
                }
            }
        });
    }
}
