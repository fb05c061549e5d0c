package com.yc.pedometer.utils;

import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.net.http.ServerSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking HTTP calls for code that runs on its own worker thread: form posts, GET with query
 * parameters, and file downloads.
 */
public class HttpUtil {
    private static final String TAG = "HttpUtil";

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(ServerSetting.INTERCEPTOR)
            .build();

    /** Posts the form and returns the reply body; throws when the call fails or is not 2xx. */
    public static String doPost(String url, Map<String, String> form) throws IOException {
        return execute(new Request.Builder().url(url.trim()).post(formBody(form)), null);
    }

    /** Posts the form with the given headers; "" when the call fails. */
    public static String doPost(String url, Map<String, String> form, Map<String, String> headers) {
        try {
            return execute(new Request.Builder().url(url.trim()).post(formBody(form)), headers);
        } catch (IOException e) {
            LogUtils.e(TAG, "doPost " + url + " " + e);
            return "";
        }
    }

    /** GET with the parameters in the query and the given headers; "" when the call fails. */
    public static String doGet(String url, Map<String, String> params, Map<String, String> headers) {
        HttpUrl httpUrl = HttpUrl.parse(url.trim());
        if (httpUrl == null) {
            return "";
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        try {
            return execute(new Request.Builder().url(builder.build()).get(), headers);
        } catch (IOException e) {
            LogUtils.e(TAG, "doGet " + url + " " + e);
            return "";
        }
    }

    /** The login form post of the calibration server; "" when the call fails. */
    public static String postCSLoginData(String url, Map<String, String> form, Map<String, String> headers, String charset) {
        return doPost(url, form, headers);
    }

    /**
     * Downloads url into dir/fileName. Returns 0 when the file was written, -1 when the call or
     * the write failed (no partial file is left).
     */
    public static int downloadFile(String url, String dir, String fileName) {
        if (url == null || url.trim().isEmpty()) {
            return -1;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return -1;
        }
        File file = new File(folder, fileName);
        try (Response response = client.newCall(new Request.Builder().url(url.trim()).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return -1;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
            }
            return 0;
        } catch (IOException | IllegalArgumentException e) {
            LogUtils.e(TAG, "downloadFile " + url + " " + e);
            file.delete();
            return -1;
        }
    }

    private static FormBody formBody(Map<String, String> form) {
        FormBody.Builder builder = new FormBody.Builder();
        if (form != null) {
            for (Map.Entry<String, String> entry : form.entrySet()) {
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return builder.build();
    }

    private static String execute(Request.Builder builder, Map<String, String> headers) throws IOException {
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getValue() != null) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }
}
