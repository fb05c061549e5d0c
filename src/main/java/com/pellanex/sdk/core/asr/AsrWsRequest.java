/*
 * Streams audio to a speech-recognition WebSocket service and hands each text result back through
 * an IWsAsrCallback. start() builds a "start" request from its arguments and the static settings,
 * data() sends Base64 audio chunks, and stop() sends "stop" and waits for the server to close.
 * Every outgoing message goes through send(). When no socket is open, send() queues the newest
 * start and the messages after it, fetches auth info and opens a socket with initWs(). onOpen then
 * drains the queue in order. A main-thread Handler runs the end timeout, the delayed reconnects
 * and the restart after a language-detection failure; the start/stop flags decide how close and
 * failure events are handled.
 */
package com.pellanex.sdk.core.asr;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.common.okhttp.OkHttpUtils;
import com.pellanex.sdk.core.asr.callback.IWsAsrCallback;
import com.pellanex.sdk.core.auth.AliAgentImpl;
import com.pellanex.sdk.core.auth.AuthInfoManager;
import com.pellanex.sdk.core.auth.api.IAuthInfoGetCallback;
import com.pellanex.sdk.core.feature.TcFeatureManager;
import com.pellanex.sdk.core.network.NetworkConstants;
import com.pellanex.sdk.req.LanguageType;
import com.pellanex.sdk.req.OpusExtraInfo;
import com.pellanex.sdk.resp.AuthInfoRes;
import com.pellanex.sdk.utils.Base64Tools;
import com.pellanex.sdk.utils.JsonUtils;
import com.pellanex.sdk.utils.SobLog;
import com.pellanex.sdk.utils.StarburstConfig;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class AsrWsRequest {

    private final static String TAG = "AsrWsRequest";
    /** 服务端识别当前句语种失败（简要错误码 6101），需重连重试 */
    private static final int CODE_LANGUAGE_DETECT_FAILED = 6101;
    /**
     * Serves two purposes: the throttle window for repeated 6101 messages, and the delay before
     * reconnecting when a language-detection restart finds no socket.
     */
    private static final long LANG_FAIL_RESTART_MIN_INTERVAL_MS = 3_000L;

    /** 是否开启说话人分离 */
    public static boolean enableSpeakerSeparate = false;
    /**
     * Each legacy flag is set to true only by its setter, and the effective...() helpers read it
     * to decide whether the static field overrides the matching config value.
     */
    private static boolean legacyEnableSpeakerSeparateSet = false;

    /** 同声传译优化策略：当值为true时，进行大模型翻译，默认为false */
    public static boolean llmTranslate = false;
    private static boolean legacyLlmTranslateSet = false;

    /** tts采样率 */
    public static int ttsSampleRate = 16000;
    private static boolean legacyTtsSampleRateSet = false;

    /** 语速 */
    public static float ttsSpeed = 1.0f;
    private static boolean legacyTtsSpeedSet = false;

    /** SDK 内部统一能力配置 */
    public static volatile AsrConfig config = new AsrConfig();

    /**
     * Null when no socket exists. send() uses a null value to decide that auth must be fetched and
     * a new socket opened.
     */
    WebSocket ws = null;
    private final Gson mGson;
    private static AsrWsRequest defaultInstance;

    /** 连接是否建立：由 WebSocketListener 的 onOpen/onFailure/onClosed 维护，send 前必须为 true 才可调用 ws.send */
    private boolean isOpen = false;

    /** 待发送队列：仅在 isOpen==false 时入队，onOpen 后按序发送 */
    private final Queue<String> pendingMessages = new LinkedList<>();
    /**
     * Guards isOpen and pendingMessages together, so a send() cannot slip a message in between
     * opening and draining the queue.
     */
    private final Object mLock = new Object();
    /**
     * A single thread, so replies are parsed and delivered in the order they arrived, off the
     * socket's reader thread.
     */
    private final ExecutorService receiveExecutor = Executors.newSingleThreadExecutor();
    /** True while an auth fetch for a new socket is in progress. */
    private volatile boolean authLoading = false;

    private final Handler handler;//控制结束超时、重连等消息

    private IWsAsrCallback mCallback;

    private final int MSG_END_TIMEOUT = 101;
    private final int MSG_RECONNECT = 102;
    private final int MSG_RESTART_ON_LANG_FAIL = 103;//服务端检测当前句语种失败，重新连接asr

    /**
     * stop is true from stop() until the session ends. start is true from start() until stop(),
     * close handling or release(). Together they choose between finishing and reconnecting in
     * onClosed and onFailure.
     */
    private boolean stop;
    private boolean start;
    private boolean reconnect;

    /**
     * Kept after sending so MSG_RECONNECT and the language-failure restart can resend the same
     * start request on a new socket.
     */
    private String startJson;

    //异常信息
    private int errorCode = -1;
    /**
     * rev1099 is set on the first reply with code 1099 and makes later 1099 replies in the same
     * session be dropped; start() clears it.
     */
    private boolean rev1099 = false;
    private volatile long lastLangFailRestartAt = 0L;

    private OkHttpClient client;
    private AuthInfoRes myAuthInfoRes;

    private AsrWsRequest() {
        mGson = new Gson();
        // Created on the main looper, so all three messages run on the main thread, while the
        // socket callbacks run on OkHttp threads.
        handler = new Handler(Looper.getMainLooper(), msg -> {
            switch (msg.what) {
                // Fires when the server has not closed the socket in time after stop(). It then
                // reports onEnd, closes the socket and forgets the callback so no later events
                // reach it.
                case MSG_END_TIMEOUT:
                    try {
                        if (ws == null) {
                            return true;
                        }
                        if (mCallback != null) {
                            mCallback.onEnd();
                        }
                        stop = false;
                        start = false;
                        ws.close(1000, "close");
                        SobLog.d("MSG_END_TIMEOUT close socket.");
                        ws = null;
                        mCallback = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_RECONNECT:
                    SobLog.d(TAG, "MSG_RECONNECT--" + startJson);
                    // Clearing ws makes send() see no socket, so resending startJson queues it,
                    // fetches auth again and opens a new socket through initWs().
                    ws = null;//重置ws
                    if (TextUtils.isEmpty(startJson)) {
                        return true;
                    }
                    // 经 send() 走队列与 isOpen 判断
                    send(startJson);
                    break;
                case MSG_RESTART_ON_LANG_FAIL:
                    handleRestartOnLangFail();
                    break;
                default:
                    return false;
            }
            return true;
        });
        stop = false;
        start = false;
        reconnect = false;

        init();
    }

    /**
     * Does nothing unless a session is running (start set, stop clear) and a start request has
     * been recorded.
     */
    private void handleRestartOnLangFail() {
        SobLog.d(TAG, "MSG_RESTART_ON_LANG_FAIL--restart asr session, startJson=" + startJson);
        if (TextUtils.isEmpty(startJson) || !start || stop) {
            return;
        }
        // Closing with start set and stop clear makes onClosed schedule MSG_RECONNECT after 3 s,
        // which resends startJson. With no socket, the reconnect is scheduled directly.
        if (ws != null) {
            try {
                ws.close(1000, "restart on language detect failed");
                SobLog.d(TAG, "close socket for language detect failed, wait reconnect");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            handler.removeMessages(MSG_RECONNECT);
            handler.sendEmptyMessageDelayed(MSG_RECONNECT, LANG_FAIL_RESTART_MIN_INTERVAL_MS);
        }
    }

    /**
     * Unlike getInstance(), returns an independent object with its own socket, queue and handler;
     * the static settings stay shared.
     */
    public static AsrWsRequest createNewInstance() {
        return new AsrWsRequest();
    }

    public static void setConfig(AsrConfig sdkConfig) {
        config = sdkConfig == null ? new AsrConfig() : sdkConfig;
    }

    public static void setLegacyEnableSpeakerSeparate(boolean value) {
        enableSpeakerSeparate = value;
        legacyEnableSpeakerSeparateSet = true;
    }

    public static void setLegacyLlmTranslate(boolean value) {
        llmTranslate = value;
        legacyLlmTranslateSet = true;
    }

    public static void setLegacyTtsSampleRate(int value) {
        ttsSampleRate = value;
        legacyTtsSampleRateSet = true;
    }

    public static void setLegacyTtsSpeed(float value) {
        ttsSpeed = value;
        legacyTtsSpeedSet = true;
    }

    /**
     * The static field wins if its setter was called or it differs from its default, otherwise
     * config wins. Example: enableSpeakerSeparate false with no setter call gives
     * config.enableSpeakerSeparate; setLegacyEnableSpeakerSeparate(false) forces false.
     */
    private static boolean effectiveEnableSpeakerSeparate() {
        return legacyEnableSpeakerSeparateSet || enableSpeakerSeparate ? enableSpeakerSeparate : config.enableSpeakerSeparate;
    }

    private static boolean effectiveLlmTranslate() {
        return legacyLlmTranslateSet || llmTranslate ? llmTranslate : config.llmTranslate;
    }

    private static int effectiveTtsSampleRate() {
        // Example: ttsSampleRate left at 16000 with no setter call gives config.ttsSampleRate; a
        // value of 24000 assigned directly to the field is used as is.
        return legacyTtsSampleRateSet || ttsSampleRate != 16000 ? ttsSampleRate : config.ttsSampleRate;
    }

    private static float effectiveTtsSpeed() {
        return legacyTtsSpeedSet || ttsSpeed != 1.0f ? ttsSpeed : config.ttsSpeed;
    }

    /**
     * Lazily creates a shared instance without synchronization, so the first call should come from
     * a single thread.
     */
    public static AsrWsRequest getInstance() {
        if (defaultInstance == null) {
            defaultInstance = new AsrWsRequest();
        }
        return defaultInstance;
    }

    //建立连接
    public void start(boolean translate, String language, String targetLanguage, boolean tts, String ttsType, String ttsAudioFormat, String ttsSpeaker, String format, String codec, IWsAsrCallback callback) {
        start(translate, language, targetLanguage, tts, ttsType, ttsAudioFormat, ttsSpeaker, format, codec, null, null, callback);
    }

    //建立连接
    public void start(boolean translate, String language, String targetLanguage, boolean tts, String ttsType, String ttsAudioFormat, String ttsSpeaker, String format, String codec, OpusExtraInfo opusExtraInfo, IWsAsrCallback callback) {
        start(translate, language, targetLanguage, tts, ttsType, ttsAudioFormat, ttsSpeaker, format, codec, opusExtraInfo, null, callback);
    }

    //建立连接
    public void start(boolean translate, String language, String targetLanguage, boolean tts, String ttsType, String ttsAudioFormat, String ttsSpeaker, String format, String codec, OpusExtraInfo opusExtraInfo, String featureId, IWsAsrCallback callback) {

        // A second start() while a session runs is ignored; callers must stop() or release()
        // first.
        if (start) {
            SobLog.d(TAG, "is starting");
            return;
        }

        // Ends any leftover socket, such as one still waiting after stop(), with onEnd before the
        // new callback replaces the old one.
        if (ws != null) {
            try {
                stop = false;
                if (mCallback != null) {
                    mCallback.onEnd();
                }
                ws.close(1000, "close");
                SobLog.d("close socket.");
                ws = null;
                mCallback = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Resets the per-session state and cancels any end timeout or restart left over from the
        // previous session.
        rev1099 = false;
        lastLangFailRestartAt = 0L;
        handler.removeMessages(MSG_END_TIMEOUT);
        handler.removeMessages(MSG_RESTART_ON_LANG_FAIL);
        this.mCallback = callback;

        stop = false;
        start = true;
        SobLog.d(TAG, "send start...");
        WsAsrReq req = new WsAsrReq();
        req.setType("start");
        req.setFeatureId(featureId);
        req.setTranslate(translate);
        req.setTargetLanguage(targetLanguage);
        req.setTtsSpeaker(ttsSpeaker);
        req.setTtsAudioFormat(ttsAudioFormat);
        // For AUTO the language field is left unset and ITN is turned off below. language must not
        // be null, since equals is called on it two lines further down.
        if (!LanguageType.AUTO.getLanguage().equals(language)) {
            req.setLanguage(language);
        }
        req.setTtsType(ttsType);
        if (!tts && language.equals(LanguageType.AR_SA.getLanguage())) {
            req.setEnableTranslateImprove(true);
        }

        req.setTts(tts);
        req.setCodec(codec);
        req.setFormat(format);

        float localTtsSpeed = effectiveTtsSpeed();
        boolean localEnableSpeakerSeparate = effectiveEnableSpeakerSeparate();
        boolean localLlmTranslate = effectiveLlmTranslate();
        int localTtsSampleRate = effectiveTtsSampleRate();

        // Clamps the speed to [0.8, 2.0]: 2.5 becomes 2.0, 0.5 becomes 0.8 and 1.0 stays 1.0.
        if (localTtsSpeed > 2.0f) {
            req.setTtsSpeed(2.0f);
        } else {
            req.setTtsSpeed(Math.max(localTtsSpeed, 0.8f));
        }
        req.setEnableItn(!LanguageType.AUTO.getLanguage().equals(language));
        req.setSpeakerSeparate(localEnableSpeakerSeparate);
        // When the simultaneous-interpretation feature is not allowed, llmTranslate is forced to
        // true whatever the settings say.
        req.setLlmTranslate(TcFeatureManager.getInstance().checkFeature("feature_simultaneous_interpretation").isAllowed() ? localLlmTranslate : true);

        SobLog.d(TAG, "ttsSampleRate = " + localTtsSampleRate);
        req.setTtsSampleRate(localTtsSampleRate);

        // An end window of 900 is sent only when speaker separation is off; otherwise the field is
        // left unset.
        if (!localEnableSpeakerSeparate) {
            req.setEndWindowSize(900);
        }
        if (opusExtraInfo != null) {
            req.setExtraInfo(opusExtraInfo);
        }

        // Serialized once and stored, so reconnects resend exactly this request.
        startJson = mGson.toJson(req);
        SobLog.i(TAG, "start ==> " + startJson);
        send(startJson);
    }

    //发送数据
    public void data(byte[] bytes) {
        // If no socket is open and no start is queued, send() drops this chunk; audio is only
        // buffered behind a pending start.
        WsAsrReq req = new WsAsrReq();
        req.setType("data");
        req.setData(Base64Tools.encodeToString(bytes));
        send(mGson.toJson(req));
        SobLog.i(TAG, "send--data--" + bytes.length);
    }

    //断连，等待服务端返回数据后断连
    public void stop() {
        // Clears pending reconnects and restarts first, so no reconnect can reopen a session that
        // is being stopped.
        if (!start) {
            return;
        }
        handler.removeMessages(MSG_RECONNECT);
        handler.removeMessages(MSG_RESTART_ON_LANG_FAIL);
        WsAsrReq req = new WsAsrReq();
        req.setType("stop");
        String json = mGson.toJson(req);
        SobLog.d(TAG, "send--stop--" + json);
        send(json);

        stop = true;
        start = false;

        // Gives the server 10 s to finish; each reply received while stopping pushes the deadline
        // to 5 s after that reply.
        handler.removeMessages(MSG_END_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_END_TIMEOUT, 10000L);
    }

    public void init() {
    }

    /**
     * Called only from the auth callback. A null auth result leaves ws null, so a later send()
     * will fetch auth again.
     */
    private void initWs() {
        SobLog.d(TAG, "initWs  " + myAuthInfoRes);
        if (myAuthInfoRes == null) {
            return;
        }
        OkHttpClient.Builder clientBuilder = OkHttpUtils.getInstance().getOkHttpClient().newBuilder();
        clientBuilder.retryOnConnectionFailure(true);
        client = clientBuilder.build();

        String wsUrl = "wss://ainf.tis.cn-beijing.volces.com/tis/ai/ws/audio/device/asr";

        // A custom domain replaces the scheme and host of the default URL while keeping its path.
        String targetUrl = TextUtils.isEmpty(NetworkConstants.CUSTOM_DOMAIN) ? wsUrl : wsUrl.replace("wss://ainf.tis.cn-beijing.volces.com", NetworkConstants.CUSTOM_DOMAIN);
        SobLog.d(TAG, "targetUrl ==> " + targetUrl);

        Request.Builder RequestBuilder = new Request.Builder().url(targetUrl);
        // Authentication travels as request headers built from the fetched auth info, with a
        // signature timestamp from AliAgentImpl.
        RequestBuilder.addHeader("appId", myAuthInfoRes.getAppId())
                .addHeader("token", myAuthInfoRes.getToken())
                .addHeader("productKey", myAuthInfoRes.getProductKey())
                .addHeader("deviceName", myAuthInfoRes.getDeviceName())
                .addHeader("timestamp", AliAgentImpl.sGetSignTimestamp)
                .addHeader("sign", myAuthInfoRes.getBusinessSign())
                .addHeader("signMethod", "hmacsha256");

        StarburstConfig.applyDebugHeaders(RequestBuilder, "asr");

        ws = client.newWebSocket(RequestBuilder.build(), new WebSocketListener() {

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                SobLog.key(TAG, "speech.asr.ws closed: code=" + code + ", reason=" + reason);
                SobLog.d(TAG, "Connection closed: " + reason);
                isOpen = false;
                errorCode = -1;
                // After release() or before any start, the close is ignored. After stop() it
                // finishes the session with onClose then onEnd. Otherwise it is an unexpected
                // close and a reconnect is scheduled after 3 s.
                if (!start) {
                    // 未开始或已被 release()，不响应关闭
                } else if (stop) {
                    if (mCallback != null) {
                        mCallback.onClose();
                    }
                    start = false;
                    if (mCallback != null) {
                        mCallback.onEnd();
                    }
                    handler.removeMessages(MSG_END_TIMEOUT);
                    ws = null;
                    mCallback = null;
                } else {
                    handler.removeMessages(MSG_RECONNECT);
                    handler.sendEmptyMessageDelayed(MSG_RECONNECT, 3000);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                SobLog.d(TAG, "onClosing..");
                isOpen = false;
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                SobLog.key(TAG, "speech.asr.ws failed: msg=" + (t == null ? "null" : t.toString()) + ", responseCode=" + (response == null ? -1 : response.code()));
                // 打印错误信息
                if (t != null) {
                    SobLog.d(TAG, "Error connecting to the server: " + t);
                    AuthInfoManager.handleUnauthorized(StarBurstSdk.getInstance().getSdkContext(), myAuthInfoRes, t, response);
                } else {
                    SobLog.d(TAG, "Error connecting to the server: t = null");
                }

                isOpen = false;
                // Has the same three cases as onClosed. Unauthorized responses are also passed to
                // AuthInfoManager first, when a throwable is present.
                if (!start) {
                    // 未开始或已被 release()，不响应失败
                } else if (stop) {
                    if (mCallback != null) {
                        mCallback.onClose();
                    }
                    start = false;
                    if (mCallback != null) {
                        mCallback.onEnd();
                    }
                } else {
                    SobLog.d(TAG, "errorCode: " + errorCode);
                    // A missed heartbeat is reported as 30004, and no reconnect is scheduled on
                    // this branch.
                    if (t.toString().contains("sent ping but didn't receive pong")) {
                        // 心跳失败
                        if (mCallback != null) {
                            mCallback.onError(30004, "sent ping but didn't receive pong");
                        }
                        errorCode = 30004;
                    } else {
                        // errorCode keeps 30005 from being reported again on each failed retry
                        // while offline; onClosed resets it to -1. A reconnect follows in either
                        // case.
                        if (!com.pellanex.sdk.utils.NetworkUtils.isNetworkConnected(StarBurstSdk.getInstance().getSdkContext())) {
                            if (mCallback != null && errorCode != 30005) {
                                mCallback.onError(30005, "network is unAvailable");
                            }
                            errorCode = 30005;
                        }
                        handler.removeMessages(MSG_RECONNECT);
                        handler.sendEmptyMessageDelayed(MSG_RECONNECT, 3000);
                    }
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                SobLog.d(TAG, "Received message: " + rev1099 + "  " + SobLog.maskAudioData(text));
                // Any reply restarts the end timer while stopping, so the session ends 5 s after
                // the last reply instead of 10 s after stop().
                if (handler != null) {
                    handler.removeMessages(MSG_END_TIMEOUT);
                    if (stop) {
                        handler.sendEmptyMessageDelayed(MSG_END_TIMEOUT, 5000);
                    }
                }
                receiveExecutor.execute(() -> {
                    try {
                        AsrRes resContent = JsonUtils.stringToObject(text, AsrRes.class);

                        // 服务端可能连续下发多条 6101，按时间间隔节流重启
                        if (resContent == null) {
                            return;
                        }
                        // Example: a 6101 at t=0 triggers a restart, one at t=2000 ms is skipped,
                        // and one at t=3500 ms triggers another. 6101 replies never reach the
                        // callback.
                        if (resContent.getCode() != null && resContent.getCode() == CODE_LANGUAGE_DETECT_FAILED) {
                            long now = SystemClock.elapsedRealtime();
                            if (now - lastLangFailRestartAt < LANG_FAIL_RESTART_MIN_INTERVAL_MS) {
                                SobLog.d(TAG, "6101 language detect failed, skip restart (throttled)");
                                return;
                            }
                            lastLangFailRestartAt = now;
                            SobLog.d(TAG, "6101 language detect failed, restart asr session");
                            if (handler != null) {
                                handler.removeMessages(MSG_RESTART_ON_LANG_FAIL);
                                handler.sendEmptyMessage(MSG_RESTART_ON_LANG_FAIL);
                            }
                            return;
                        }

                        // Synchronized on the instance because the check and the set must happen
                        // together; only the first 1099 reply reaches the callback.
                        if (resContent.getCode() != null && resContent.getCode() == 1099) {
                            synchronized (AsrWsRequest.this) {// 通过指定锁对象，保证并发执行时rev1099的有效性
                                if (rev1099) {
                                    return;
                                }
                                rev1099 = true;
                            }
                        }

                        // Read once into a local so a concurrent release() or end, which nulls
                        // mCallback, cannot cause a null call between the check and the call.
                        IWsAsrCallback callbackSnapshot = mCallback;
                        if (callbackSnapshot != null) {
                            callbackSnapshot.onAsrResult(text);
                        }
                    } catch (Exception e) {
                        SobLog.d(TAG, "onMessage handle error: " + e.getMessage());
                    }
                });
            }

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                SobLog.key(TAG, "speech.asr.ws open");
                SobLog.d(TAG, "Connected to the server ");
                // Sets isOpen under mLock, with the drain, so that send() calls arriving later go
                // straight to the socket and none gets there ahead of the queued start.
                handler.removeMessages(MSG_RECONNECT);
                // onOpen 之后按序发送缓存队列
                synchronized (mLock) {
                    // Setting isOpen and draining under the same lock keeps order: the queued
                    // start goes out before any send() that arrives later.
                    isOpen = true;
                    while (!pendingMessages.isEmpty()) {
                        String text = pendingMessages.poll();
                        SobLog.d(TAG, "Send cached message: " + text + " | " + webSocket.send(text));
                    }
                }
            }
        });
    }

    public boolean isStart() {
        return start;
    }

    /**
     * Clears the flags before closing, so the resulting onClosed or onFailure sees start false and
     * does nothing. Removes every pending handler message and empties the queue.
     */
    public void release() {
        stop = false;
        start = false;
        mCallback = null;
        handler.removeCallbacksAndMessages(null);
        if (ws != null) {
            ws.close(1000, "close");
            ws = null;
        }
        synchronized (mLock) {
            isOpen = false;
            pendingMessages.clear();
        }
    }

    /**
     * These instance methods change the shared static settings, so they affect every instance, not
     * only this one.
     */
    public void setEnableSpeakerSeparate(boolean value) {
        setLegacyEnableSpeakerSeparate(value);
    }

    public void setTtsSampleRate(int value) {
        setLegacyTtsSampleRate(value);
    }

    public void setTtsSpeed(float value) {
        setLegacyTtsSpeed(value);
    }

    /**
     * 仅当 WebSocket 已建立（onOpen 已回调）时才直接调用 ws.send()；
     * 否则缓存 start 消息及其后的消息，待 onOpen 后再发。
     */
    private void send(String text) {
        synchronized (mLock) {
            SobLog.d(TAG, "websocket = " + ws + ", is open =" + isOpen);
            // Sends directly only when a socket exists and onOpen has run; otherwise the message
            // is queued under the rules below.
            if (ws != null && isOpen) {
                SobLog.d(TAG, "send state--" + ws.send(text));
            } else {
                String messageType = extractMessageType(text);
                // A new start replaces everything queued, so a retry never sends a stale start or
                // audio from an earlier attempt. Non-start messages are kept only behind a queued
                // start.
                if ("start".equals(messageType)) {
                    // 只缓存最新的 start 消息
                    pendingMessages.clear();
                    pendingMessages.offer(text);
                } else if (!pendingMessages.isEmpty()) {
                    // start 之后的消息继续缓存
                    pendingMessages.offer(text);
                }
                // authLoading stops a second auth fetch while one is running. The socket is opened
                // from the auth callback, and its onOpen drains the queue.
                if (ws == null && !authLoading) {
                    authLoading = true;
                    AuthInfoManager.getAuthInfo(StarBurstSdk.getInstance().getSdkContext(), new IAuthInfoGetCallback() {
                        @Override
                        public void onAuthInfoLoad(AuthInfoRes authInfoRes) {
                            SobLog.d(TAG, "AuthInfoManager.getAuthInfo onAuthInfoLoad... ");
                            myAuthInfoRes = authInfoRes;
                            SobLog.d(TAG, " handler = " + handler);
                            handler.removeMessages(MSG_RECONNECT);
                            initWs();
                            authLoading = false;
                        }

                        @Override
                        public void onLoadFailed() {
                            //获取鉴权失败不处理
                            authLoading = false;
                        }
                    });
                }
            }
        }
    }
    /**
     * Returns "" when the text does not parse or has no "type", so send() treats the message as
     * non-start.
     */
    private String extractMessageType(String text) {
        try {
            JsonObject jsonObject = JsonUtils.stringToObject(text, JsonObject.class);
            SobLog.d(TAG, "extractMessageType--" + jsonObject.get("type").getAsString());
            return jsonObject.get("type").getAsString();
        } catch (Exception e) {
            return "";
        }
    }

}
