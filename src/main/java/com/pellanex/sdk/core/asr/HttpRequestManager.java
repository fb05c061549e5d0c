/*
 * Sends text to a streaming LLM endpoint for summary, translation or travel-info extraction, and
 * relays the server-sent events to an ISplitRequestCallback. Each public entry point first picks a
 * callback: the argument if given, otherwise the stored default, and the pick then becomes the
 * default. It then runs its checks, loads auth info asynchronously, builds a JSON POST with common
 * headers and passes it to doRequest. doRequest numbers each connection and keeps one live
 * EventSource; events from superseded connections are dropped by comparing with activeSeq, and
 * cancelRequest records userCanceledSeq so the canceled stream reports a close instead of an
 * error. init must run first to set the context and HTTP client.
 */
package com.pellanex.sdk.core.asr;

import android.content.Context;
import android.text.TextUtils;

import com.pellanex.sdk.AppendLogger;
import com.pellanex.sdk.api.ISplitRequestCallback;
import com.pellanex.sdk.business.BusinessErrorLogger;
import com.pellanex.sdk.common.okhttp.OkHttpUtils;
import com.pellanex.sdk.core.auth.AliAgentImpl;
import com.pellanex.sdk.core.auth.AuthInfoManager;
import com.pellanex.sdk.core.auth.api.IAuthInfoGetCallback;
import com.pellanex.sdk.core.device.bt.ConnectedDeviceManager;
import com.pellanex.sdk.core.feature.TcFeatureDecision;
import com.pellanex.sdk.core.feature.TcFeatureManager;
import com.pellanex.sdk.core.network.NetworkConstants;
import com.pellanex.sdk.req.AsrSse;
import com.pellanex.sdk.req.LanguageType;
import com.pellanex.sdk.resp.AuthInfoRes;
import com.pellanex.sdk.utils.JsonUtils;
import com.pellanex.sdk.utils.SobLog;
import com.pellanex.sdk.utils.StarburstConfig;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestManager {

    /**
     * Created lazily on first getInstance call with no locking.
     */
    private static HttpRequestManager instance;
    private final String TAG = "HttpRequestManager";
    /**
     * Set only by init; requests made before init pass a null client to the SSE factory.
     */
    private OkHttpClient mOkHttpClient;

    private ISplitRequestCallback splitRequestCallback;


    private Context mContext;
    /**
     * Last auth info loaded by any request, handed to the token-error handler when a stream fails
     * with 401.
     */
    private AuthInfoRes authInfoRes;
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json;charset=utf-8");

    /**
     * Incremented once per doRequest, so the first connection is numbered 1.
     */
    private final AtomicInteger requestSeq = new AtomicInteger(0);
    /**
     * Number of the newest connection. Volatile because listener callbacks read it on HTTP threads
     * while doRequest writes it.
     */
    private volatile int activeSeq = 0;
    /**
     * Highest connection number the user canceled; 0 means none, since numbering starts at 1.
     */
    private volatile int userCanceledSeq = 0;
    private EventSource currentEventSource;

    public static HttpRequestManager getInstance() {
        if (instance == null) {
            instance = new HttpRequestManager();
        }
        return instance;
    }

    /**
     * Example: with activeSeq 3, userCanceledSeq becomes 3. If stream 3 then reports a failure,
     * onFailure sees 3 <= 3 and calls onClose instead of onError. max keeps the mark from moving
     * backwards.
     */
    public synchronized void cancelRequest() {
        // Mark all requests up to current activeSeq as canceled by user.
        userCanceledSeq = Math.max(userCanceledSeq, activeSeq);

        EventSource es = currentEventSource;
        if (es != null) {
            es.cancel();
            currentEventSource = null;
        }
    }

    public void init(Context context) {
        mContext = context;
        mOkHttpClient = OkHttpUtils.getInstance().getOkHttpClient();

    }

    public void setSplitRequestCallback(ISplitRequestCallback splitRequestCallback) {
        this.splitRequestCallback = splitRequestCallback;
    }

    /**
     * First looks up okhttp3.sse.EventSources by name and creates the source through its factory.
     * Only a ClassNotFoundException leads to the fallback, which builds the internal
     * RealEventSource and calls connect on it. Any other failure, or a failure in the fallback, is
     * rethrown as RuntimeException.
     */
    private EventSource newSseConnectionCompat(OkHttpClient client, Request request,
                                               EventSourceListener listener) {
        // ========= OkHttp 5.x =========
        try {
            Class<?> factoryClass = Class.forName("okhttp3.sse.EventSources");
            Method factory = factoryClass.getMethod(
                    "createFactory", OkHttpClient.class);

            // createFactory is static, so invoke gets a null target.
            Object factoryObj = factory.invoke(null, client);

            // The method is resolved on the public Factory interface and then invoked on the
            // factory object.
            Method newEventSource = EventSource.Factory.class.getMethod(
                    "newEventSource", Request.class, EventSourceListener.class);

            return (EventSource) newEventSource.invoke(factoryObj, request, listener);

        } catch (ClassNotFoundException ignore) {
            // ========= OkHttp 4.x =========
            try {
                Class<?> esClass = Class.forName("okhttp3.internal.sse.RealEventSource");
                Constructor<?> ctor = esClass.getConstructor(
                        Request.class, EventSourceListener.class);

                EventSource es = (EventSource) ctor.newInstance(request, listener);

                Method connect = esClass.getMethod(
                        "connect", OkHttpClient.class);
                connect.invoke(es, client);

                return es;

            } catch (Exception e) {
                throw new RuntimeException("SSE init failed for OkHttp 4.x", e);
            }
        } catch (Exception e) {
            throw new RuntimeException("SSE init failed", e);
        }
    }

    /**
     * Tries the static create(String, MediaType) first. Only NoSuchMethodException falls back to
     * create(MediaType, String). Any other error becomes a RuntimeException, which here is thrown
     * inside the auth callback.
     */
    private RequestBody createRequestBodyCompat(MediaType mediaType, String content) {
        try {
            // OkHttp 5.x
            SobLog.d(TAG, "RequestBody.create for OkHttp 5.x");
            Method newCreate = RequestBody.class.getMethod(
                    "create", String.class, MediaType.class);
            return (RequestBody) newCreate.invoke(null, content, mediaType);

        } catch (NoSuchMethodException ignore) {
            SobLog.d(TAG, "Exception RequestBody.create change to OkHttp 4.x");
            // OkHttp 4.x
            try {
                Method oldCreate = RequestBody.class.getMethod(
                        "create", MediaType.class, String.class);
                return (RequestBody) oldCreate.invoke(null, mediaType, content);

            } catch (Exception e) {
                throw new RuntimeException("RequestBody.create failed", e);
            }
        } catch (Exception e) {
            throw new RuntimeException("RequestBody.create failed", e);
        }
    }

    /**
     * All values come from res except the timestamp, which is read from a static field of
     * AliAgentImpl. Content-Type is also added as a header besides the body's media type.
     */
    private void addCommonHeaders(Request.Builder builder, AuthInfoRes res) {
        builder.addHeader("appId", res.getAppId())
                .addHeader("token", res.getToken())
                .addHeader("productKey", res.getProductKey())
                .addHeader("deviceName", res.getDeviceName())
                .addHeader("timestamp", AliAgentImpl.sGetSignTimestamp)
                .addHeader("sign", res.getBusinessSign())
                .addHeader("Content-Type", "application/json")
                .addHeader("signMethod","hmacsha256");
    }

    /**
     * Synchronized with cancelRequest so the counter update, cancel and swap of currentEventSource
     * cannot interleave. Example: request A gets seq 1, then request B gets seq 2 and cancels A.
     * A's late events compare 1 with activeSeq 2 and return, so only B reaches its callback.
     */
    private synchronized void doRequest(Request request, ISplitRequestCallback callback) {
        final int seq = requestSeq.incrementAndGet();
        // Set before the new connection opens, so listeners of the old stream are already silenced
        // when its cancel reports back.
        activeSeq = seq;

        if (currentEventSource != null) {
            currentEventSource.cancel();
            currentEventSource = null;
        }

        currentEventSource = newSseConnectionCompat(
                mOkHttpClient,
                request,
                new EventSourceListener() {


                    @Override
                    public void onEvent(EventSource eventSource, String id, String type, String data) {
                        if (seq != activeSeq) return;
                        BusinessErrorLogger.log("onEvent--", data, TAG);
                        if (callback != null) {
                            AsrSse asrSse;
                            // Each event's data is parsed separately into AsrSse and passed on as
                            // received.
                            asrSse = JsonUtils.stringToObject(data, AsrSse.class);
                            callback.onResult(asrSse);
                        }
                    }

                    @Override
                    public void onFailure(EventSource eventSource, Throwable t, Response response) {
                        // The staleness check comes first, so only the newest connection can
                        // report a user cancel as onClose.
                        if (seq != activeSeq) return;
                        if (seq <= userCanceledSeq) {
                            SobLog.key(TAG, "speech.textTranslate.sse canceled");
                            SobLog.d(TAG, "onFailure: canceled");
                            if (callback != null) {
                                callback.onClose();
                            }
                            return;
                        }

                        //处理鉴权失败的场景
                        if ((t != null && !TextUtils.isEmpty(t.getMessage()) && t.getMessage().contains("401"))
                                || (response != null && response.code() == 401)) {
                            AuthInfoManager.tokenError(ConnectedDeviceManager.getInstance().getMasterDevice(), mContext, authInfoRes);

                        } else {
                            AppendLogger.appendAndLog(new StringBuilder("onFailure: t = "), (t != null) ? t.getMessage() : "null", TAG);
                        }
                        String errorStr = "";

                        if (response != null && response.body() != null) {
                            try {
                                // The body is read once as the error text; if that read fails, the
                                // ignored IOException leaves "" and "request fail" is used
                                // instead.
                                errorStr = response.body().string();
                            } catch (IOException ignored) {
                            }
                        }
                        if (callback != null) {
                            // Stream failures use code 10001, the same code as an auth-info load
                            // failure.
                            callback.onError(10001, !TextUtils.isEmpty(errorStr) ? errorStr : "request fail");
                        }
                        SobLog.key(TAG, "speech.textTranslate.sse failed: " + (!TextUtils.isEmpty(errorStr) ? errorStr : "request fail"));
                        AppendLogger.appendAndLog(new StringBuilder("onFailure--"), TextUtils.isEmpty(errorStr) ? "request fail" : errorStr, TAG);
                    }

                    @Override
                    public void onClosed(EventSource eventSource) {
                        // A normal end of stream; the newest connection reports onClose.
                        if (seq != activeSeq) return;
                        SobLog.key(TAG, "speech.textTranslate.sse closed");
                        SobLog.d(TAG, "onClosed--");
                        if (callback != null) {
                            callback.onClose();
                        }
                    }

                    @Override
                    public void onOpen(EventSource eventSource, Response response) {
                        // Opening is only logged; the callback hears nothing until the first
                        // event.
                        if (seq != activeSeq) return;
                        SobLog.key(TAG, "speech.textTranslate.sse open");
                        SobLog.d(TAG, "onOpen--");
                    }
                }
        );
    }


    /**
     * Sends text to server for summarization.
     * Uses SSE with request body containing text and scene="summary".
     *
     * @param text     the text to be summarized
     * @param callback callback for results; can be null (will use default splitRequestCallback)
     */
    public void summerBytextWithSplit(String text, ISplitRequestCallback callback) {
        // Storing the pick means a non-null argument becomes the default for later calls that pass
        // null.
        ISplitRequestCallback cb = callback != null ? callback : splitRequestCallback;
        this.splitRequestCallback = cb;

        // Empty or null text fails with 1004 before any auth or network work.
        if (TextUtils.isEmpty(text)) {
            if (cb != null) {
                cb.onError(1004, "Text can't be empty!");
            }
            return;
        }

        AuthInfoManager.getAuthInfo(mContext, new IAuthInfoGetCallback() {
            @Override
            public void onAuthInfoLoad(AuthInfoRes res) {
                authInfoRes = res;
                // With no custom domain, the built-in host is used; otherwise the same path is
                // appended to the custom domain.
                String targetUrl = TextUtils.isEmpty(NetworkConstants.CUSTOM_DOMAIN) ? "https://ainf.tis.cn-beijing.volces.com/tis/ai/device/llm/stream" : NetworkConstants.CUSTOM_DOMAIN + "/tis/ai/device/llm/stream";
                SobLog.d(TAG, "targetUrl ==> " + targetUrl);
                Request.Builder builder = new Request.Builder().url(targetUrl);
                addCommonHeaders(builder, res);

                // Build request body: { "text": "...", "scene": "summary" }
                JSONObject jsonObject = new JSONObject();
                // Starts as "" so that, if building the JSON fails, the request is still sent with
                // an empty body.
                String requestbody = "";
                try {
                    jsonObject.put("text", text);
                    jsonObject.put("scene", "summary");
                    requestbody = jsonObject.toString();
                    SobLog.d(TAG, "requestbody--" + requestbody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                RequestBody requestBody = createRequestBodyCompat(JSON_MEDIA_TYPE, requestbody);
                // Debug headers are added after the common headers and before the body is
                // attached.
                StarburstConfig.applyDebugHeadersForUrl(builder, targetUrl);
                builder.post(requestBody);
                // Runs on whatever thread delivers the auth callback and, through doRequest,
                // replaces any stream still running.
                doRequest(builder.build(), cb);
            }

            @Override
            public void onLoadFailed() {
                SobLog.d(TAG, "AuthInfo load failed");
                if (cb != null) {
                    cb.onError(10001, "auth info load failed");
                }
            }
        });
    }

    /**
     * Sends text to server for translation with source and target language.
     * Uses SSE with request body containing text, scene="translate", and translateParam
     * with language and targetLanguage.
     *
     * @param text           the text to be translated
     * @param srcLanguage    source language
     * @param targetLanguage target language
     * @param callback       callback for results; can be null (will use default splitRequestCallback)
     */
    public void translateBytextWithSplit(String text, LanguageType srcLanguage, LanguageType targetLanguage, ISplitRequestCallback callback) {
        ISplitRequestCallback cb = callback != null ? callback : splitRequestCallback;
        this.splitRequestCallback = cb;
        // Logs only the text length and the language codes, not the text.
        SobLog.key(TAG, "speech.textTranslate.sse prepare: textLen=" + (text == null ? 0 : text.length())
                + ", from=" + (srcLanguage == null ? null : srcLanguage.getLanguage())
                + ", to=" + (targetLanguage == null ? null : targetLanguage.getLanguage()));
        if (TextUtils.isEmpty(text)) {
            SobLog.key(TAG, "speech.textTranslate.sse failed: text is null");
            if (cb != null) {
                cb.onError(1004, "text is null");
            }
            return;
        }

        // Feature gating by language
        TcFeatureDecision decision = TcFeatureManager.getInstance().checkFeatureLanguage(
                "feature_text_translate",
                srcLanguage != null ? srcLanguage.getLanguage() : null
        );
        if (!decision.isAllowed()) {
            SobLog.key(TAG, "speech.textTranslate.sse blocked: code=" + decision.getCode() + ", msg=" + decision.getMessage());
            if (cb != null) {
                cb.onError(decision.getCode(), decision.getMessage());
            }
            return;
        }

        TcFeatureDecision targetDecision = TcFeatureManager.getInstance().checkFeatureLanguage(
                "feature_text_translate",
                targetLanguage != null ? targetLanguage.getLanguage() : null
        );
        if (!targetDecision.isAllowed()) {
            SobLog.key(TAG, "speech.textTranslate.sse blocked: code=" + targetDecision.getCode() + ", msg=" + targetDecision.getMessage());
            if (cb != null) {
                cb.onError(targetDecision.getCode(), targetDecision.getMessage());
            }
            return;
        }


        AuthInfoManager.getAuthInfo(mContext, new IAuthInfoGetCallback() {
            @Override
            public void onAuthInfoLoad(AuthInfoRes res) {
                authInfoRes = res;
                String targetUrl = TextUtils.isEmpty(NetworkConstants.CUSTOM_DOMAIN) ? "https://ainf.tis.cn-beijing.volces.com/tis/ai/device/llm/stream" : NetworkConstants.CUSTOM_DOMAIN + "/tis/ai/device/llm/stream";
                SobLog.d(TAG, "targetUrl ==> " + targetUrl);
                Request.Builder builder = new Request.Builder().url(targetUrl);
                addCommonHeaders(builder, res);

                // Build request body: { "text": "...", "scene": "translate", "translateParam": { "language": "en", "targetLanguage": "ja" } }
                JSONObject jsonObject = new JSONObject();
                String requestbody;
                try {
                    jsonObject.put("text", text);
                    jsonObject.put("scene", "translate");
                    JSONObject translateParam = new JSONObject();
                    // srcLanguage and targetLanguage are dereferenced here, after both gates
                    // allowed them.
                    translateParam.put("language", srcLanguage.getLanguage());
                    translateParam.put("targetLanguage", targetLanguage.getLanguage());
                    jsonObject.put("translateParam", translateParam);
                    requestbody = jsonObject.toString();

                    SobLog.d(TAG, "requestbody--" + requestbody);
                } catch (JSONException e) {
                    // Unlike the summary and extraction paths, a JSON failure here is rethrown
                    // inside the auth callback, so no request is sent.
                    throw new RuntimeException(e);
                }

                RequestBody requestBody = createRequestBodyCompat(JSON_MEDIA_TYPE, requestbody);
                StarburstConfig.applyDebugHeadersForUrl(builder, targetUrl);
                builder.post(requestBody);
                doRequest(builder.build(), cb);
            }

            @Override
            public void onLoadFailed() {
                SobLog.key(TAG, "speech.textTranslate.sse failed: auth info load failed");
                SobLog.d(TAG, "AuthInfo load failed");
                if (cb != null) {
                    cb.onError(10001, "auth info load failed");
                }
            }
        });
    }

    /**
     * Sends text to server for travel info extraction.
     * Uses SSE with request body containing text and scene="travel_info_extraction".
     *
     * @param text                the text to be processed
     * @param splitRequestCallback callback for results; can be null (will use default splitRequestCallback)
     */
    public void travelInfoExtractionByTextWithSplit(String text, ISplitRequestCallback splitRequestCallback) {
        // The parameter shadows the field, so the stored default is reached through this.
        ISplitRequestCallback cb = splitRequestCallback != null ? splitRequestCallback : this.splitRequestCallback;
        this.splitRequestCallback = cb;

        // Gated by feature only, with no language or empty-text check. A null text goes to
        // JSONObject.put, which on Android drops the "text" key rather than failing.
        TcFeatureDecision decision = TcFeatureManager.getInstance().checkFeature(
                "feature_travel_info_extraction"
        );
        if (!decision.isAllowed()) {
            if (cb != null) {
                cb.onError(decision.getCode(), decision.getMessage());
            }
            return;
        }

        AuthInfoManager.getAuthInfo(mContext, new IAuthInfoGetCallback() {
            @Override
            public void onAuthInfoLoad(AuthInfoRes res) {
                authInfoRes = res;
                String targetUrl = TextUtils.isEmpty(NetworkConstants.CUSTOM_DOMAIN) ? "https://ainf.tis.cn-beijing.volces.com/tis/ai/device/llm/stream" : NetworkConstants.CUSTOM_DOMAIN + "/tis/ai/device/llm/stream";
                SobLog.d(TAG, "targetUrl ==> " + targetUrl);
                Request.Builder builder = new Request.Builder().url(targetUrl);
                addCommonHeaders(builder, res);
                // Build request body: { "text": "...", "scene": "travel_info_extraction" }
                JSONObject jsonObject = new JSONObject();
                String requestbody = "";
                try {
                    jsonObject.put("text", text);
                    jsonObject.put("scene", "travel_info_extraction");
                    requestbody = jsonObject.toString();
                    SobLog.d(TAG, "requestbody--" + requestbody);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                RequestBody requestBody = createRequestBodyCompat(JSON_MEDIA_TYPE, requestbody);
                StarburstConfig.applyDebugHeadersForUrl(builder, targetUrl);
                builder.post(requestBody);

                // Like the other entry points, this replaces any stream still running and takes
                // over activeSeq.
                doRequest(builder.build(), cb);
            }

            @Override
            public void onLoadFailed() {
                SobLog.d(TAG, "AuthInfo load failed");
                if (cb != null) {
                    cb.onError(10001, "auth info load failed");
                }
            }
        });
    }

}
