/*
 * start clears the queue and queues the start message with the audio format and the fixed text,
 * then loads auth info and opens the socket with signed headers. Messages sent before onOpen
 * collect in pendingMessages; onOpen flushes them in order, and later ones go straight out. send
 * and the flush both hold the instance lock, so no message falls between the flag and the queue. A
 * reply with a code other than 200 ends the session with onError, one with speakerId ends it with
 * onSuccess, and both close the socket. The singleton holds one callback and one socket reference.
 */
package com.pellanex.sdk.core.clone;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.api.IVoiceCloneCallback;
import com.pellanex.sdk.common.okhttp.OkHttpUtils;
import com.pellanex.sdk.core.auth.AliAgentImpl;
import com.pellanex.sdk.core.auth.AuthInfoManager;
import com.pellanex.sdk.core.auth.api.IAuthInfoGetCallback;
import com.pellanex.sdk.core.network.NetworkConstants;
import com.pellanex.sdk.resp.AuthInfoRes;
import com.pellanex.sdk.utils.Base64Tools;
import com.pellanex.sdk.utils.SobLog;
import com.pellanex.sdk.utils.StarburstConfig;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Voice clone socket: the user reads getCloneText() aloud; the PCM goes to the server, which
 * answers {"code":200,"speakerId":...} once the voice is cloned. Messages are the ASR socket's:
 * start, data (base64), stop.
 */
public class VoiceCloneWs {
    private static final String TAG = "VoiceCloneWs";
    /**
     * The sentence the user reads aloud; start also sends it to the server.
     */
    private static final String CLONE_TEXT = "今天天气很好，我们一起去公园散步，看看湖边的花和树。";
    private static volatile VoiceCloneWs sInstance;

    /**
     * Read into a local before each call, so clearing it concurrently cannot cause a null
     * dereference.
     */
    private IVoiceCloneCallback iVoiceCloneCallback;
    private WebSocket ws;
    /**
     * Set only in onOpen; ws, isOpen and pendingMessages are guarded by the instance lock.
     */
    private boolean isOpen;
    private final List<String> pendingMessages = new ArrayList<>();

    public static VoiceCloneWs getInstance() {
        if (sInstance == null) {
            synchronized (VoiceCloneWs.class) {
                if (sInstance == null) {
                    sInstance = new VoiceCloneWs();
                }
            }
        }
        return sInstance;
    }

    public String getCloneText() {
        return CLONE_TEXT;
    }

    public void setiVoiceCloneCallback(IVoiceCloneCallback callback) {
        this.iVoiceCloneCallback = callback;
    }

    public synchronized void start() {
        // Drops messages still queued from an earlier session.
        pendingMessages.clear();
        JsonObject start = new JsonObject();
        start.addProperty("type", "start");
        start.addProperty("format", "raw");
        start.addProperty("codec", "raw");
        start.addProperty("sampleRate", 16000);
        start.addProperty("channel", 1);
        start.addProperty("text", CLONE_TEXT);
        // Queued first, so it goes out ahead of any data sent later once the socket opens.
        send(start.toString());
        AuthInfoManager.getAuthInfo(StarBurstSdk.getInstance().getSdkContext(), new IAuthInfoGetCallback() {
            @Override
            public void onAuthInfoLoad(AuthInfoRes authInfoRes) {
                open(authInfoRes);
            }

            @Override
            public void onLoadFailed() {
                // The queued messages stay until the next start clears them.
                onError(-1002, "auth info load failed");
            }
        });
    }

    public void data(byte[] data) {
        JsonObject msg = new JsonObject();
        msg.addProperty("type", "data");
        // Raw bytes, 16 kHz mono as the start message declares, base64-encoded inside the JSON.
        msg.addProperty("data", Base64Tools.encodeToString(data));
        send(msg.toString());
    }

    public void finishSend() {
        JsonObject msg = new JsonObject();
        msg.addProperty("type", "stop");
        send(msg.toString());
    }

    /**
     * Queues the message when no socket exists yet or it has not opened.
     */
    private synchronized void send(String text) {
        if (ws != null && isOpen) {
            ws.send(text);
        } else {
            pendingMessages.add(text);
        }
    }

    private synchronized void open(AuthInfoRes res) {
        String url = "wss://ainf.tis.cn-beijing.volces.com/tis/ai/ws/audio/device/voiceclone";
        if (!TextUtils.isEmpty(NetworkConstants.CUSTOM_DOMAIN)) {
            // CUSTOM_DOMAIN replaces the wss scheme and the host together.
            url = url.replace("wss://ainf.tis.cn-beijing.volces.com", NetworkConstants.CUSTOM_DOMAIN);
        }
        // The timestamp header is the one last sent to the device by getSignByTokenFromDevice,
        // paired here with the business sign.
        Request.Builder builder = new Request.Builder().url(url)
                .addHeader("appId", String.valueOf(res.getAppId()))
                .addHeader("token", String.valueOf(res.getToken()))
                .addHeader("productKey", String.valueOf(res.getProductKey()))
                .addHeader("deviceName", String.valueOf(res.getDeviceName()))
                .addHeader("timestamp", String.valueOf(AliAgentImpl.sGetSignTimestamp))
                .addHeader("sign", String.valueOf(res.getBusinessSign()))
                .addHeader("signMethod", "hmacsha256");
        StarburstConfig.applyDebugHeaders(builder, "voiceclone");
        // open holds the lock until ws is set, and onOpen, onClosed and onFailure take the same
        // lock, so ws is assigned before those callbacks compare against it.
        ws = OkHttpUtils.getInstance().getOkHttpClient().newWebSocket(builder.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (VoiceCloneWs.this) {
                    isOpen = true;
                    for (String msg : pendingMessages) {
                        webSocket.send(msg);
                    }
                    pendingMessages.clear();
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                SobLog.d(TAG, "onMessage " + text);
                try {
                    JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                    int code = json.has("code") ? json.get("code").getAsInt() : -1;
                    // A missing code reads as -1 and counts as an error; code 200 without
                    // speakerId is ignored.
                    if (code != 200) {
                        onError(code, json.has("msg") ? json.get("msg").getAsString() : text);
                        webSocket.close(1000, "error");
                    } else if (json.has("speakerId")) {
                        IVoiceCloneCallback callback = iVoiceCloneCallback;
                        if (callback != null) callback.onSuccess(json.get("speakerId").getAsString());
                        // Normal closure once the speaker id has been delivered.
                        webSocket.close(1000, "done");
                    }
                } catch (Exception e) {
                    // Unparsable text is reported as -1003, but the socket stays open.
                    onError(-1003, "bad message: " + e.getMessage());
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                synchronized (VoiceCloneWs.this) {
                    // Clears state only for the current socket, so a late close of an earlier
                    // socket leaves a newer session untouched.
                    if (ws == webSocket) {
                        isOpen = false;
                        ws = null;
                    }
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                synchronized (VoiceCloneWs.this) {
                    if (ws == webSocket) {
                        isOpen = false;
                        ws = null;
                    }
                }
                // The code is the HTTP status of the response when there is one, otherwise -1001.
                onError(response != null ? response.code() : -1001, String.valueOf(t.getMessage()));
            }
        });
    }

    private void onError(int code, String msg) {
        // Errors are dropped when no callback is set.
        IVoiceCloneCallback callback = iVoiceCloneCallback;
        if (callback != null) {
            callback.onError(code, msg);
        }
    }
}
