/*
 * Runs an HTTP request described by the device and sends the outcome back to the master device
 * without encryption. Bad input, meaning a null bean or an empty or unparsable url, is answered at
 * once with status 400. Otherwise the request is queued on the shared OkHttp client and answered
 * from its callback, with the response code and body bytes, or with status 0 and the exception
 * text when the call fails.
 */
package com.pellanex.sdk.core.device.bt.http;

import android.text.TextUtils;

import com.pellanex.sdk.common.okhttp.OkHttpUtils;
import com.pellanex.sdk.core.device.bt.BleMsgManager;
import com.pellanex.sdk.core.device.bt.ConnectedDeviceManager;
import com.pellanex.sdk.utils.SobLog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Makes the HTTP call the device asked for (cmd 67) and answers on cmd 67 with the device's msgId:
 * status LE16, then the body.
 */
public class HttpClientManage {
    private static final String TAG = "HttpClientManage";
    private static volatile HttpClientManage sInstance;

    public static HttpClientManage getInstance() {
        if (sInstance == null) {
            synchronized (HttpClientManage.class) {
                if (sInstance == null) {
                    sInstance = new HttpClientManage();
                }
            }
        }
        return sInstance;
    }

    public void requestHttp(HttpRequestBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getUrl())) {
            // A null bean has no id to reuse, so the answer goes out with msgId 0.
            answer(bean == null ? 0 : bean.getId(), 400, new byte[0]);
            return;
        }
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(bean.getUrl());
        } catch (IllegalArgumentException e) {
            answer(bean.getId(), 400, new byte[0]);
            return;
        }
        if (bean.getHeaders() != null) {
            for (Map.Entry<String, String> e : bean.getHeaders().entrySet()) {
                builder.addHeader(e.getKey(), e.getValue());
            }
        }
        // A missing method means GET, and upper-casing lets "post" and "POST" behave alike.
        String method = TextUtils.isEmpty(bean.getMethod()) ? "GET" : bean.getMethod().toUpperCase();
        RequestBody body = null;
        // OkHttp refuses a body on GET and HEAD, so those get none; every other method gets a JSON
        // body, empty when none was supplied.
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            body = RequestBody.create(bean.getBody() == null ? "" : bean.getBody(),
                    MediaType.parse("application/json; charset=utf-8"));
        }
        builder.method(method, body);
        OkHttpUtils.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                SobLog.d(TAG, "requestHttp failed: " + e.getMessage());
                // String.valueOf turns a null exception message into the text "null" instead of
                // throwing.
                answer(bean.getId(), 0, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read into memory before answering.
                byte[] data = response.body() != null ? response.body().bytes() : new byte[0];
                answer(bean.getId(), response.code(), data);
            }
        });
    }

    private void answer(int msgId, int code, byte[] data) {
        // The status takes two bytes, low byte first: 404 (0x194) becomes 0x94, 0x01, and status 0
        // becomes 0x00, 0x00.
        byte[] payload = new byte[2 + data.length];
        payload[0] = (byte) code;
        payload[1] = (byte) (code >> 8);
        System.arraycopy(data, 0, payload, 2, data.length);
        // The answer always goes to the current master device on cmd 67, carrying the requester's
        // msgId.
        BleMsgManager.getInstance().sendAnswerMsgNoEncryption(ConnectedDeviceManager.getInstance().getMasterDevice(),
                67, msgId, payload);
    }
}
