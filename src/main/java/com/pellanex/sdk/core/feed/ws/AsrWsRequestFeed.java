/*
 * Runs one shared streaming speech-recognition session over a WebSocket: start() builds a JSON
 * "start" request, data() sends Base64 audio chunks, and stop() sends "stop" and arms an end
 * timeout. Outgoing messages go through send(), which, when no socket exists, loads auth info and
 * opens a socket in initWs, so the pending message goes out from onOpen. The socket listener
 * passes text results to the IWsAsrCallback, and a private looper thread handles the delayed
 * end-timeout and reconnect messages; the reconnect path resends the saved start JSON. The start
 * and stop flags, the socket and the callback are shared between caller threads, the socket
 * listener and the looper thread, and init() must run before start() or stop() because both post
 * to its handler. Two nested helpers use reflection on OkHttp internals to log ping and pong
 * frames.
 */
package com.pellanex.sdk.core.feed.ws;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pellanex.sdk.AppendLogger;
import com.pellanex.sdk.business.BusinessErrorLogger;
import com.pellanex.sdk.business.BusinessLogger;
import com.pellanex.sdk.common.okhttp.OkHttpUtils;
import com.pellanex.sdk.core.asr.AsrRes;
import com.pellanex.sdk.core.asr.WsAsrReq;
import com.pellanex.sdk.core.asr.callback.IWsAsrCallback;
import com.pellanex.sdk.core.auth.AliAgentImpl;
import com.pellanex.sdk.core.auth.AuthInfoManager;
import com.pellanex.sdk.core.auth.api.IAuthInfoGetCallback;
import com.pellanex.sdk.core.network.NetworkConstants;
import com.pellanex.sdk.req.LanguageType;
import com.pellanex.sdk.req.OpusExtraInfo;
import com.pellanex.sdk.resp.AuthInfoRes;
import com.pellanex.sdk.utils.Base64Tools;
import com.pellanex.sdk.utils.JsonUtils;
import com.pellanex.sdk.utils.NetworkUtils;
import com.pellanex.sdk.utils.SobLog;
import com.pellanex.sdk.utils.StarburstConfig;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.ws.WebSocketReader;

import okio.ByteString;

/**
 * 语音识别全流程
 */
public class AsrWsRequestFeed{

    private static final String TAG = "AsrWsRequestFeed";
    /**
     * Created lazily by getInstance() and shared by every caller.
     */
    private static AsrWsRequestFeed instance;

    private Context mContext;

    /**
     * Posted 10 s after stop(), and again 5 s after each message that arrives while stopping; when
     * it fires, the session ends even if the server never closes.
     */
    private final int MSG_END_TIMEOUT = 101; //无任何返回值 超时
    /**
     * Posted 3 s after an unexpected close or failure during a session; handling it opens a new
     * socket and resends startJson.
     */
    private final int MSG_RECONNECT = 102; //强制重连
    private static final int MSG_PING = 1001;

    /**
     * Volatile so that the spin loop in init() sees the assignment made on the looper thread.
     */
    private volatile Handler handler;

    /**
     * Starts the looper thread only once and yields until its handler exists, so later calls can
     * post messages at once; a second call only replaces the context.
     */
    public void init(Context context) {
        mContext = context;
        if (asrMsgLooperThread == null) {
            asrMsgLooperThread = new AsrMsgLooperThread();
            asrMsgLooperThread.start();
            while (handler == null) {
                Thread.yield();
            }
        }
    }

    public boolean isStart() {
        return start;
    }

    /**
     * Owns the Looper that the handler's delayed messages are run on.
     */
    public class AsrMsgLooperThread extends Thread{
        private AsrMsgLooperThread() {}

        @Override
        public void run() {
            Looper.prepare();//1.初始化Looper
            // Created after Looper.prepare() on this thread, so all end-timeout and reconnect
            // messages run here, off the socket callback threads. init() waits until the field is
            // assigned.
            handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case MSG_END_TIMEOUT: {
                            try {
                                // Returns early when no socket is held.
                                if (ws == null) return;
                                if (mCallback != null) {
                                    mCallback.onEnd();
                                }
                                // Both flags are cleared before the close, so onClosed fails its
                                // start-or-stop check and neither reconnects nor sends onEnd a
                                // second time.
                                stop = false;
                                start = false;
                                // Code 1000 is the normal-closure status of the WebSocket
                                // protocol.
                                ws.close(1000,"close");
                                SobLog.d("MSG_END_TIMEOUT close socket.");
                                // Dropping the socket and the callback means the next start() or
                                // send() opens a fresh connection.
                                ws = null;
                                mCallback = null;
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            break;
                        }
                        case MSG_RECONNECT: {
                            SobLog.d("AsrWsRequestFeed","MSG_RECONNECT--"  + startJson);
                            if (ws != null) {
                                // The old socket is dropped without being closed, so send() takes
                                // its no-socket path, loads auth info again and opens a new
                                // connection; onClosed ignores later events from the old socket
                                // because it is no longer ws.
                                ws = null;
                            }
                            // Nothing is resent before any start() has stored a start request.
                            if (TextUtils.isEmpty(startJson)) {
                                return;
                            }
                            send(startJson);
                            break;
                        }
                    }
                }
            };
            Looper.loop();//2.开始消息循环
        }
    }

    public void startHeartbeat() {
        Message message = handler.obtainMessage(MSG_PING);
        handler.sendMessageDelayed(message,10);
    }

    public void sendPing() {
    }

    /**
     * Reaches into OkHttp's RealWebSocket, takes its frame reader and wraps the reader's
     * FrameCallback in a dynamic proxy that logs pong payloads before passing each call on.
     */
    public static class PongInterceptor {
        private static final String TAG = "PongDebug";

        /**
         * When the runtime class name contains "Proxy", its "delegate" field is read to reach the
         * wrapped socket; otherwise the argument itself is returned.
         */
        private static Object getRealWebSocket(WebSocket webSocket) throws IllegalAccessException, NoSuchFieldException {
            Object realSocket = webSocket;
            if (webSocket.getClass().getSimpleName().contains("Proxy")) {
                Field field = webSocket.getClass().getDeclaredField("delegate");
                field.setAccessible(true);
                realSocket = field.get(webSocket);
            }
            return realSocket;
        }

        /**
         * 在内部读取循环中拦截 Pong 的回调，实现拦截逻辑
         */
        public static void hookRealWebSocketPong(WebSocket webSocket) {
            // Any exception, such as a missing field, is logged; the callback field is only
            // written in the last step, so a failure leaves the reader unchanged.
            try {
                Object realSocket = getRealWebSocket(webSocket);
                /* 1. 获取 RealWebSocket 里的 reader 对象 (WebSocketReader 类型) */
                Class<?> realSocketClass = Class.forName("okhttp3.internal.ws.RealWebSocket");
                Field readerField = realSocketClass.getDeclaredField("reader");
                readerField.setAccessible(true);
                final Object reader = readerField.get(realSocket);

                /* 2. 获取 WebSocketReader 里的 FrameCallback 真实回调对象 */
                Field callbackField = reader.getClass().getDeclaredField("frameCallback");
                callbackField.setAccessible(true);
                final Object originalCallback = callbackField.get(reader);

                /* 3. 创建动态代理替换掉原有的 Callback */
                Object proxyCallback = Proxy.newProxyInstance(
                        WebSocketReader.FrameCallback.class.getClassLoader(),
                        new Class<?>[]{WebSocketReader.FrameCallback.class},
                        (proxy, method, args) -> {
                            // Only onReadPong is inspected; every callback, this one included,
                            // still reaches the original object, so frame delivery is unchanged.
                            if ("onReadPong".equals(method.getName())) {
                                ByteString buffer = (ByteString) args[0];
                                SobLog.d(TAG, "Internal Pong Received: " + buffer.utf8());
                            }
                            // 调用原有方法继续流程
                            return method.invoke(originalCallback, args);
                        }
                );
                // 4. 将代理对象塞回 reader 中
                callbackField.set(reader, proxyCallback);
            } catch (Exception e) {
                SobLog.e(TAG, "Hook failed", e);
            }
        }
    }

    /**
     * Replaces the socket's "messageStreams" field with a proxy that implements the same
     * interfaces, logging ping and pong frames found in readMessage results.
     */
    public static class WebSocketInterceptor {

        private static final String TAG = "WebSocketDebug";

        /**
         * 终极暴力拦截：直接 Hook 核心存储容器
         */
        public static void intercept(WebSocket webSocket) {
            try {
                // 1. 找到阅卷人对象
                Field readerField = webSocket.getClass().getDeclaredField("messageStreams");
                readerField.setAccessible(true);
                Object messageStreams = readerField.get(webSocket);

                // 2. Hook 这个对象里的方法
                InvocationHandler handler = new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
                        if (method.getName().equals("readMessage")) {
                            Object result = method.invoke(messageStreams, args);
                            if (result != null) {
                                ByteString packet = (ByteString) result;
                                // The low four bits of a WebSocket frame's first byte hold the
                                // opcode, 0x9 for ping and 0xA for pong; for example 0x89 & 0x0F
                                // gives 0x09.
                                int opcode = packet.getByte(0) & 0x0F;
                                if (opcode == 0x09) {
                                    SobLog.d(TAG, "收到协议层 Ping | 内容: " + packet.utf8());
                                } else if (opcode == 0x0A) {
                                    SobLog.d(TAG, "收到协议层 Pong | 内容: " + packet.utf8());
                                }
                            }
                            return result;
                        }
                        // Every other method goes straight to the original object.
                        return method.invoke(messageStreams, args);
                    }
                };

                // 3. 替换掉原对象
                Object proxyInstance = Proxy.newProxyInstance(
                        messageStreams.getClass().getClassLoader(),
                        messageStreams.getClass().getInterfaces(),
                        handler
                );
                readerField.set(webSocket, proxyInstance);
                
            } catch (Exception e) {
                SobLog.e(TAG, "反射失败", e);
            }
        }
    }

    private OkHttpClient client;

    public static AsrWsRequestFeed getInstance() {
        if (instance == null) {
            instance = new AsrWsRequestFeed();
        }
        return instance;
    }

    /**
     * Last error reported during the reconnect loop; it stays 30005 while the network is down so
     * that error reaches the callback only once per outage, and onClosed resets it to -1.
     */
    private int errorCode = -1;

    private AsrMsgLooperThread asrMsgLooperThread;

    /**
     * Returns without opening a socket when no auth info is held; otherwise it builds a client
     * from the shared OkHttp client with connection retry, connects with signed headers and keeps
     * msg for onOpen to send.
     */
    private void initWs(String msg) {
        SobLog.d(TAG,"initWs  " + myAuthInfoRes);
        if (myAuthInfoRes == null) return;
        OkHttpClient.Builder builder = OkHttpUtils.getInstance().getOkHttpClient().newBuilder();
        builder.retryOnConnectionFailure(true);
        client = builder.build();
        String targetUrl = "wss://ainf.tis.cn-beijing.volces.com/tis/ai/ws/audio/device/asr";

        String customDomain = NetworkConstants.CUSTOM_DOMAIN;
        // When a custom domain is set, it replaces the default scheme-and-host prefix and the path
        // is kept.
        if (!TextUtils.isEmpty(customDomain)) {
            String prefix = "wss://ainf.tis.cn-beijing.volces.com";
            targetUrl = targetUrl.replace(prefix, customDomain);
        }

        SobLog.d(TAG,"targetUrl ==> " + targetUrl);

        Request.Builder requestBuilder = new Request.Builder().url(targetUrl);
        // Auth fields come from the loaded auth info; the timestamp is a shared static value used
        // in signing.
        requestBuilder.addHeader("appId", myAuthInfoRes.getAppId())
                .addHeader("token", myAuthInfoRes.getToken())
                .addHeader("productKey", myAuthInfoRes.getProductKey())
                .addHeader("deviceName", myAuthInfoRes.getDeviceName())
                .addHeader("timestamp", AliAgentImpl.sGetSignTimestamp)
                .addHeader("sign", myAuthInfoRes.getBusinessSign())
                .addHeader("signMethod", "hmacsha256");
        StarburstConfig.applyDebugHeaders(requestBuilder, "asr");
        Request request = requestBuilder.build();
        ws = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                BusinessErrorLogger.log("Connection closed: ", reason, TAG);
                isOpen = false;
                errorCode = -1;
                // Acts only during a session and only for the current socket, so closes of sockets
                // already replaced by start() or a reconnect are ignored; while stopping it
                // finishes the session, otherwise it schedules a reconnect.
                if ((start || stop) && webSocket == ws) {
                    if (stop) {
                        if (mCallback != null) mCallback.onClose();
                        start = false;
                        if (mCallback != null) mCallback.onEnd();
                        mCallback = null;
                    } else {
                        // Removing first keeps at most one reconnect pending.
                        handler.removeMessages(MSG_RECONNECT);
                        handler.sendEmptyMessageDelayed(MSG_RECONNECT,3000);
                    }
                }
            }

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                AppendLogger.appendAndLog(new StringBuilder("Connected to the server "), msg, TAG);
                isOpen = true;
                // A pending reconnect is cancelled because this connection has succeeded; msg is
                // the message that caused the connection, the start request on a first connect or
                // a reconnect.
                handler.removeMessages(MSG_RECONNECT);

                if (!TextUtils.isEmpty(msg)){
                    send(msg);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                // Each message cancels the end timeout; while stopping it is armed again for 5 s,
                // so the session ends 5 s after the last result, or 10 s after stop() if none
                // arrive.
                handler.removeMessages(MSG_END_TIMEOUT);
                if (stop) {
                    handler.sendEmptyMessageDelayed(MSG_END_TIMEOUT,5000);
                }
                AsrRes asrRes = JsonUtils.stringToObject(text, AsrRes.class);
                SobLog.d(TAG,"Received message: " + rev1099 + "  " + SobLog.maskAudioData(text));
                if (asrRes == null) {
                    return;
                }
                // A result with code 1099 reaches the callback only once per session; start()
                // resets rev1099 and later 1099 results are dropped.
                if (asrRes.getCode() != null && asrRes.getCode() == 1099) {
                    if (rev1099) {
                        return;
                    }
                    rev1099 = true;
                }
                if (mCallback != null) mCallback.onAsrResult(text);
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                SobLog.d(TAG,"onClosing..");
                isOpen = false;
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                if (t != null) {
                    SobLog.d(TAG,"Error connecting to the server: " + t);
                    AuthInfoManager.handleUnauthorized(mContext, myAuthInfoRes, t, response);
                } else {
                    //Throwable无信息
                    SobLog.d(TAG,"Error connecting to the server: t = null");
                }
                isOpen = false;
                // Like onClosed, but without checking that the socket is the current one.
                if (start || stop) {
                    if (stop) {
                        if (mCallback != null) mCallback.onClose();
                        start = false;
                        if (mCallback != null) mCallback.onEnd();
                        mCallback = null;
                    } else {
                        SobLog.d(TAG,"errorCode: " + errorCode);
                        // A ping timeout reports 30004 on every failure and schedules no reconnect
                        // from here.
                        if (t.toString().contains("sent ping but didn't receive pong")) {
                            if (mCallback != null) {
                                mCallback.onError(30004,"sent ping but didn't receive pong");
                            }
                            errorCode = 30004;
                        } else {
                            // With no network, 30005 is reported only when the previous error was
                            // different; a reconnect is scheduled in 3 s either way.
                            if (!NetworkUtils.isNetworkConnected(mContext)) {
                                if (mCallback != null && errorCode != 30005) {
                                    mCallback.onError(30005,"network is unAvailable");
                                }
                                errorCode = 30005;
                            }
                            handler.removeMessages(MSG_RECONNECT);
                            handler.sendEmptyMessageDelayed(MSG_RECONNECT,3000);
                        }
                    }

                }
            }
        });
    }

    /**
     * 即时通信，全流程，尤其是拿到 起始参数后：
     * 1、连接ws
     * 2、发送开始 入参
     *     1、收到 即时识别结果
     */
    public void start(boolean translate, String sourceLang, String targetLang,
                      boolean systemTts, String asrType, String formatTs, String ttsVoiceName,
                      String asrFormat, String asrCodec, IWsAsrCallback callback) {
        // Same as the full overload with no extra info.
        start(translate,sourceLang,targetLang,systemTts,asrType,formatTs,ttsVoiceName,asrFormat,
                asrCodec,null,callback);
    }

    public void setEnableSpeakerSeparate(boolean enable) {
        enableSpeakerSeparate = enable;
    }

    public void start(boolean translate, String sourceLang, String targetLang,
                      boolean systemTts, String asrType, String formatTs, String ttsVoiceName,
                      String asrFormat, String asrCodec, OpusExtraInfo extraInfo, IWsAsrCallback callback) {
        // A second start() during a session is ignored; stop() must come first.
        if (start) {
            SobLog.d(TAG,"is starting");
            return;
        }
        // A socket left from an earlier session is closed; stop is cleared first, and start is
        // already false here, so its onClosed takes no action, while the old callback still gets
        // onEnd.
        if (ws != null) {
            try {
                stop = false;
                if (mCallback != null) mCallback.onEnd();
                ws.close(1000, "close");
                SobLog.d("close socket.");
                ws = null;
                mCallback = null;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Per-session state is reset, and an end timeout left from an earlier stop() is cancelled
        // so it cannot end the new session.
        rev1099 = false;
        handler.removeMessages(MSG_END_TIMEOUT);
        mCallback = callback;
        stop = false;
        start = true;
        SobLog.d(TAG,"send start...");
        WsAsrReq asrReq = new WsAsrReq();
        asrReq.setType("start");
        asrReq.setTranslate(translate);
        asrReq.setTargetLanguage(targetLang);
        asrReq.setTtsSpeaker(ttsVoiceName);
        asrReq.setTtsAudioFormat(formatTs);
        asrReq.setLanguage(sourceLang);
        asrReq.setTtsType(asrType);
        // With system TTS off, translate improvement is turned on.
        if (!systemTts) {
            asrReq.setEnableTranslateImprove(true);
        }
        asrReq.setTts(systemTts);

        asrReq.setCodec(asrCodec);
        asrReq.setFormat(asrFormat);
        // Inverse text normalization is enabled unless the source language is auto-detect.
        asrReq.setEnableItn(!LanguageType.AUTO.getLanguage().equals(sourceLang));
        asrReq.setSpeakerSeparate(enableSpeakerSeparate);
        //双人模式下使用WebSocket自带词句等待判定逻辑，endWindowSize使用默认值
        if (!enableSpeakerSeparate) {
            asrReq.setEndWindowSize(900);
        }

        if (extraInfo != null) {
            asrReq.setExtraInfo(extraInfo);
        }

        // Kept so that a reconnect sends the same start request.
        startJson = mGson.toJson(asrReq);

        AppendLogger.appendAndLog(new StringBuilder("start ==> "), startJson, TAG);

        // The socket is null by now, so this opens a connection and the request goes out from
        // onOpen.
        send(startJson);
    }

    /**
     * 结束发送音频
     */
    public void stop() {
        // Ignored unless a session is running.
        if (!start) return;
        handler.removeMessages(MSG_RECONNECT);
        WsAsrReq asrReq = new WsAsrReq();
        asrReq.setType("stop");
        String json = mGson.toJson(asrReq);
        BusinessErrorLogger.log("send--stop--", json, TAG);
        send(json);
        // Set after sending, so later close or failure events finish the session instead of
        // reconnecting.
        stop = true;
        start = false;

        handler.removeMessages(MSG_END_TIMEOUT);
        // Ends the session after 10 s if no result arrives; each later message shortens this to 5
        // s.
        handler.sendEmptyMessageDelayed(MSG_END_TIMEOUT,10_000L);
    }

    /**
     * While a socket exists but is not open, a chunk is dropped; with no socket and no connection
     * being prepared, the chunk itself starts a connection and is sent from onOpen.
     */
    public void data(byte[] by) {
        WsAsrReq asrReq = new WsAsrReq();
        asrReq.setType("data");
        asrReq.setData(Base64Tools.encodeToString(by));
        String json = mGson.toJson(asrReq);
        send(json);
        BusinessLogger.appendAndLog(new StringBuilder("send--data--"), by.length, TAG);
    }

    private final Gson mGson = new Gson();

    private IWsAsrCallback mCallback;

    /**
     * Current socket; start(), the end timeout and the reconnect path set it to null.
     */
    WebSocket ws = null;
    private AuthInfoRes myAuthInfoRes;

    /**
     * True from onOpen until closing or failure; send() drops messages while it is false.
     */
    private boolean isOpen = false;

    private boolean stop = false;

    /**
     * True from start() until stop() or the end of the session; while start and stop are both
     * false, the listener ignores closes and failures.
     */
    private boolean start = false;

    private boolean reconnect = false;

    /**
     * Set while auth info loads for a new connection; a send() in that time is dropped instead of
     * starting a second load.
     */
    private volatile boolean connecting = false;

    /**
     *  在 start 中 赋初值，然后 reconnect 消费掉
     */
    private String startJson;

    /**
     * 是否 接收到 1099
     */
    private boolean rev1099 = false;

    /**
     * Serializes send(), so only one caller can check ws and connecting at a time.
     */
    private final Object mLock = new Object();

    private boolean enableSpeakerSeparate = false;

    private static final long PING_INTERVAL = 10; // 自定义心跳间隔

    private void send(String msg) {
        synchronized (mLock) {
            // With no socket, the message is not sent now. It is passed to initWs and sent from
            // onOpen after auth info loads. If loading fails, the message is dropped, the session
            // ends and the callback hears the error.
            if (ws == null) {
                // While a connection is being prepared, messages are discarded as while connecting.
                if (connecting) return;
                connecting = true;
                //无认证信息
                AuthInfoManager.getAuthInfo(mContext, new IAuthInfoGetCallback() {
                    @Override
                    public void onAuthInfoLoad(AuthInfoRes res) {
                        SobLog.d(TAG,"AuthInfoManager.getAuthInfo onAuthInfoLoad... ");
                        myAuthInfoRes = res;
                        SobLog.d(TAG," handler = " + handler);
                        handler.removeMessages(MSG_RECONNECT);
                        // initWs assigns ws before connecting is cleared, so a later send() takes
                        // the socket branch and does not start a second load.
                        initWs(msg);
                        connecting = false;
                    }

                    @Override
                    public void onLoadFailed() {
                        connecting = false;
                        start = false;
                        if (mCallback != null) mCallback.onError(10001, "auth info load failed");
                    }
                });
            } else {
                SobLog.d(TAG,"ws--" + isOpen);
                // A socket whose handshake has not finished drops the message.
                if (!isOpen) return;
                SobLog.d(TAG,"send state--" + ws.send(msg));
            }
        }
    }

    /**
     * Same routing as send(), but with no lock and no connecting guard, and a failed auth load
     * leaves state unchanged.
     */
    private void sendNoLock(String msg) {
        if (ws == null) {
            //无认证信息
            AuthInfoManager.getAuthInfo(mContext, new IAuthInfoGetCallback() {
                @Override
                public void onAuthInfoLoad(AuthInfoRes res) {
                    SobLog.d(TAG,"AuthInfoManager.getAuthInfo onAuthInfoLoad... ");
                    myAuthInfoRes = res;
                    SobLog.d(TAG," handler = " + handler);
                    handler.removeMessages(MSG_RECONNECT);
                    initWs(msg);
                }

                @Override
                public void onLoadFailed() {

                }
            });
        } else {
            SobLog.d(TAG,"nolock ws--" + isOpen);
            if (!isOpen) return;
            SobLog.d(TAG,"nolock send state--" + ws.send(msg));
        }

    }
}
