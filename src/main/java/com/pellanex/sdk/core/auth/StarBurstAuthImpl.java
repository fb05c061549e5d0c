/*
 * Sends device registration and token requests to the auth service as JSON POSTs and turns the
 * replies into typed callbacks. Each public method builds a JSONObject body and then calls post.
 * post runs the OkHttp call and checks the HTTP status, the JSON code and the data object before
 * calling a private ResultListener. That listener maps data with Gson and fails when the key field
 * is empty. The base address is NetworkConstants.CUSTOM_DOMAIN when it is set, otherwise a fixed
 * host.
 */
package com.pellanex.sdk.core.auth;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellanex.sdk.common.okhttp.OkHttpUtils;
import com.pellanex.sdk.common.okhttp.callback.Callback;
import com.pellanex.sdk.core.auth.callback.IDeviceRegisterCallback;
import com.pellanex.sdk.core.auth.callback.TokenReceivedCallback;
import com.pellanex.sdk.core.auth.model.DeviceRegisterRespBean;
import com.pellanex.sdk.core.auth.model.GetTokenResponseBean;
import com.pellanex.sdk.core.network.NetworkConstants;
import com.pellanex.sdk.utils.SobLog;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * Device registration and token requests of the auth service.
 * Replies are {"code":200,"msg":...,"data":{...}}.
 */
public class StarBurstAuthImpl {
    private static final String TAG = "StarBurstAuthImpl";
    private static final String HOST = "https://ainf.tis.cn-beijing.volces.com";
    private static final String REGISTER_PATH = "/tis/device/register";
    private static final String TOKEN_PATH = "/tis/device/token/get";
    private static volatile StarBurstAuthImpl sInstance;
    private final Gson gson = new Gson();

    /**
     * Double-checked locking; the volatile sInstance keeps other threads from seeing a half-built
     * instance.
     */
    public static StarBurstAuthImpl getInstance() {
        if (sInstance == null) {
            synchronized (StarBurstAuthImpl.class) {
                if (sInstance == null) {
                    sInstance = new StarBurstAuthImpl();
                }
            }
        }
        return sInstance;
    }

    private static String url(String path) {
        // CUSTOM_DOMAIN replaces scheme and host as a whole, and the path is appended as is.
        return (TextUtils.isEmpty(NetworkConstants.CUSTOM_DOMAIN) ? HOST : NetworkConstants.CUSTOM_DOMAIN) + path;
    }

    /**
     * Any exception while building the body is reported through onDeviceRegisterFailed, and no
     * request is sent.
     */
    public void registerDevice(String productKey, String deviceName, String timeStamp, String sign, String signMethod,
                               IDeviceRegisterCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("productKey", productKey);
            body.put("deviceName", deviceName);
            body.put("timestamp", timeStamp);
            body.put("sign", sign);
            body.put("signMethod", signMethod);
        } catch (Exception e) {
            callback.onDeviceRegisterFailed(e.getMessage());
            return;
        }
        post(url(REGISTER_PATH), body.toString(), new ResultListener() {
            @Override
            public void onData(JsonObject data) {
                DeviceRegisterRespBean bean = gson.fromJson(data, DeviceRegisterRespBean.class);
                // A reply that passed the code check still fails here when deviceSecret is missing
                // or empty.
                if (bean == null || TextUtils.isEmpty(bean.getDeviceSecret())) {
                    callback.onDeviceRegisterFailed("no deviceSecret");
                } else {
                    callback.onDeviceRegisterSuccess(bean);
                }
            }

            @Override
            public void onFailed(String message) {
                callback.onDeviceRegisterFailed(message);
            }
        });
    }

    public void getTokenInfo(String productKey, String deviceName, String sign, String signMethod, long timestamp,
                             TokenReceivedCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("productKey", productKey);
            body.put("deviceName", deviceName);
            body.put("sign", sign);
            body.put("signMethod", signMethod);
            // Unlike registerDevice, the timestamp goes out as a JSON number, not a string.
            body.put("timestamp", timestamp);
        } catch (Exception e) {
            callback.onTokenReceivedFailed(e.getMessage());
            return;
        }
        post(url(TOKEN_PATH), body.toString(), new ResultListener() {
            @Override
            public void onData(JsonObject data) {
                GetTokenResponseBean bean = gson.fromJson(data, GetTokenResponseBean.class);
                // A missing or empty token counts as a failure.
                if (bean == null || TextUtils.isEmpty(bean.getToken())) {
                    callback.onTokenReceivedFailed("no token");
                } else {
                    callback.onTokenReceived(bean);
                }
            }

            @Override
            public void onFailed(String message) {
                callback.onTokenReceivedFailed(message);
            }
        });
    }

    /**
     * Receives either the data object or a failure message. onData runs inside post's try, so an
     * exception from the Gson mapping or from the caller's callback also reaches onFailed as a bad
     * response.
     */
    private interface ResultListener {
        void onData(JsonObject data);

        void onFailed(String message);
    }

    private void post(String url, String content, ResultListener listener) {
        SobLog.d(TAG, "post " + url);
        OkHttpUtils.postString()
                .url(url)
                .addPpeHeadersIfNeeded()
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(content)
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws IOException {
                        // The body is read in full before the status check, so error replies are
                        // consumed too.
                        String text = response.body() != null ? response.body().string() : "";
                        if (!response.isSuccessful()) {
                            listener.onFailed("HTTP " + response.code());
                            return null;
                        }
                        try {
                            JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                            // A reply without a code counts as -1 and so fails.
                            int code = json.has("code") ? json.get("code").getAsInt() : -1;
                            if (code != 200 || !json.has("data") || !json.get("data").isJsonObject()) {
                                // {"code":401,"msg":"x"} fails with "x", and {"code":500} fails
                                // with "code 500"; code 200 without an object in data also fails.
                                listener.onFailed(json.has("msg") ? json.get("msg").getAsString() : "code " + code);
                            } else {
                                listener.onData(json.getAsJsonObject("data"));
                            }
                        } catch (Exception e) {
                            listener.onFailed("bad response: " + e.getMessage());
                        }
                        // Returning null is enough because every result has already gone to the
                        // listener, which is why onResponse stays empty.
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Transport errors, with a fixed message when no exception is given.
                        listener.onFailed(e != null ? e.getMessage() : "request failed");
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                    }
                });
    }
}
