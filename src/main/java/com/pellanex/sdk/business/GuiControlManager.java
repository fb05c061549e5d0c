/*
 * Sends GUI control requests (start, next, reset) over one WebSocket and hands server replies to a
 * callback. send checks the request and authentication, then stores it with its callback as the
 * pending pair. It sends at once on an open socket; otherwise connect loads auth info and opens
 * the socket with signed headers, and onOpen sends the pending request. The socket fields are
 * guarded by wsLock and shared with the listener callbacks. Outgoing JSON may be extended by the
 * optional GuiControlConfig, and each reply is parsed, normalized and passed to the latest
 * callback.
 */
package com.pellanex.sdk.business;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellanex.sdk.StarBurstSdk;
import com.pellanex.sdk.api.GuiControlConfig;
import com.pellanex.sdk.api.IGuiControlCallback;
import com.pellanex.sdk.api.IGuiControlManager;
import com.pellanex.sdk.common.okhttp.OkHttpUtils;
import com.pellanex.sdk.core.AiAgentSdk;
import com.pellanex.sdk.core.auth.AliAgentImpl;
import com.pellanex.sdk.core.auth.AuthInfoManager;
import com.pellanex.sdk.core.auth.api.IAuthInfoGetCallback;
import com.pellanex.sdk.core.network.NetworkConstants;
import com.pellanex.sdk.req.GuiAppInfo;
import com.pellanex.sdk.req.GuiControlRequest;
import com.pellanex.sdk.resp.AuthInfoRes;
import com.pellanex.sdk.resp.GuiControlResponse;
import com.pellanex.sdk.utils.SobLog;
import com.pellanex.sdk.utils.StarburstConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 文件说明：提供 GUI 控制相关能力
 **/
public class GuiControlManager implements IGuiControlManager {
    /**
     * OkHttp sends a ping at this interval, so an idle control socket is kept active and a dead
     * peer is noticed.
     */
    private static final long WS_PING_INTERVAL_SECONDS = 15L;
    private static final String TAG = "GuiControlManager";
    /**
     * The longest text, in characters, written to the log for a field; longer text is cut and
     * tagged with its full length.
     */
    private static final int LOG_TEXT_LIMIT = 512;

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile GuiControlManager sInstance;
    private final Context appContext;
    /**
     * Readers copy this into a local once per use, so a concurrent setGuiConfig cannot change the
     * config partway through building or logging a request.
     */
    private volatile GuiControlConfig guiControlConfig;
    private final Gson gson = new Gson();

    private WebSocket webSocket;
    /**
     * Guards webSocket, isOpen and isConnecting, which are changed both by callers and by the
     * socket listener threads.
     */
    private final Object wsLock = new Object();
    private boolean isOpen;
    /**
     * Set while auth loading and the handshake are in flight, so a second send does not start a
     * second connection.
     */
    private boolean isConnecting;
    private AuthInfoRes authInfo;
    /**
     * Only the latest callback and request are kept: a send made while connecting replaces both,
     * and the open handler sends only the last request stored.
     */
    private IGuiControlCallback currentCallback;
    private GuiControlRequest pendingRequest;

    /**
     * Only the Context from the first call is used; contexts passed later are ignored.
     */
    public static GuiControlManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (GuiControlManager.class) {
                if (sInstance == null) {
                    sInstance = new GuiControlManager(context);
                }
            }
        }
        return sInstance;
    }


    @Override
    public void setGuiConfig(GuiControlConfig config) {
        // Stores a new GuiControlConfig built from the argument rather than the caller's object;
        // null clears it, and requests then go out as plain serialized requests.
        guiControlConfig = config == null ? null : new GuiControlConfig(config);
    }

    @Override
    public void start(String instruction, String screenshotUrl, List<GuiAppInfo> appList, IGuiControlCallback callback) {
        send(GuiControlRequest.start(instruction, screenshotUrl, appList), callback);
    }

    @Override
    public void next(String instruction, String screenshotUrl, List<GuiAppInfo> appList, IGuiControlCallback callback) {
        sendNext(instruction, screenshotUrl, appList, callback);
    }

    @Override
    public void start(String instruction, String imageData, String imageType, String imageFormat, List<GuiAppInfo> appList, IGuiControlCallback callback) {
        send(GuiControlRequest.startWithImage(instruction, imageType, imageFormat, imageData, appList), callback);
    }

    @Override
    public void next(String instruction, IGuiControlCallback callback) {
        sendNext(instruction, null, null, callback);
    }

    @Override
    public void next(String instruction, String screenshotUrl, IGuiControlCallback callback) {
        sendNext(instruction, screenshotUrl, null, callback);
    }

    @Override
    public void next(String instruction, String imageData, String imageType, String imageFormat, List<GuiAppInfo> appList, IGuiControlCallback callback) {
        sendNextWithImage(instruction, imageData, imageType, imageFormat, appList, callback);
    }

    private void sendNext(String instruction, String screenshotUrl, List<GuiAppInfo> appList, IGuiControlCallback callback) {
        // The factory takes screenshotUrl before instruction, unlike the start factory, so the
        // arguments are swapped here.
        send(GuiControlRequest.next(screenshotUrl, instruction, appList), callback);
    }

    private void sendNextWithImage(String instruction, String imageData, String imageType, String imageFormat, List<GuiAppInfo> appList, IGuiControlCallback callback) {
        // As with sendNext, the image fields come before the instruction in this factory.
        send(GuiControlRequest.nextWithImage(imageType, imageFormat, imageData, instruction, appList), callback);
    }

    @Override
    public void next(String instruction, String imageData, String imageType, IGuiControlCallback callback) {
        sendNextWithImage(instruction, imageData, imageType, null, null, callback);
    }

    @Override
    public void next(String instruction, String imageData, String imageType, String imageFormat, IGuiControlCallback callback) {
        sendNextWithImage(instruction, imageData, imageType, imageFormat, null, callback);
    }

    /**
     * 发送重置请求
     */
    @Override
    public void reset(IGuiControlCallback callback) {
        // A reset carries no instruction or image, and validateRequest only requires those for
        // start, so it passes validation.
        send(GuiControlRequest.reset(), callback);
    }

    @Override
    public void send(GuiControlRequest request, IGuiControlCallback callback) {
        // Each early exit reports through onError and sends nothing: -1003 for a null request,
        // -1002 without authentication, -1004 for a validation failure.
        if (request == null) {
            notifyError(callback, -1003, "request is null");
            return;
        }
        if (!StarBurstSdk.getInstance().getClientApi().hasAuthentication()) {
            notifyError(callback, -1002, "Not Authentication");
            return;
        }

        String validateError = validateRequest(request);
        if (!TextUtils.isEmpty(validateError)) {
            notifyError(callback, -1004, validateError);
            return;
        }

        // Stored before taking the lock, so the request is already in place when
        // sendPendingRequest runs here or later from onOpen.
        currentCallback = callback;
        pendingRequest = request;

        synchronized (wsLock) {
            if (webSocket != null && isOpen) {
                sendPendingRequest();
                return;
            }
            // A connection is already under way; its onOpen will send the request just stored, and
            // the callback stored above receives the replies.
            if (isConnecting) {
                return;
            }
            // Set inside the lock so that only one caller goes on to call connect.
            isConnecting = true;
        }
        // Called outside the lock, because auth loading reports back later on its own callback.
        connect(callback);
    }

    @Override
    public void close() {
        synchronized (wsLock) {
            // Cleared first, so sendPendingRequest stops sending even before the socket is
            // released; 1000 is the normal closure code.
            isOpen = false;
            if (webSocket != null) {
                webSocket.close(1000, "client close");
                webSocket = null;
            }
        }
    }

    private void openWebSocket(AuthInfoRes authInfoRes, IGuiControlCallback callback) {
        String url = "wss://ainf.tis.cn-beijing.volces.com/starburst/ai/ws/gui/control";
        // A custom domain replaces the scheme and host of the default endpoint, and the path is
        // kept.
        if (!TextUtils.isEmpty(NetworkConstants.CUSTOM_DOMAIN)) {
            url = url.replace("wss://ainf.tis.cn-beijing.volces.com", NetworkConstants.CUSTOM_DOMAIN);
        }
        // Each header value is passed through safe, because OkHttp's addHeader does not accept
        // null values; the timestamp comes from AliAgentImpl, not from the auth info.
        Request.Builder builder = new Request.Builder()
                .url(url)
                .addHeader("appId", safe(authInfoRes.getAppId()))
                .addHeader("token", safe(authInfoRes.getToken()))
                .addHeader("productKey", safe(authInfoRes.getProductKey()))
                .addHeader("deviceName", safe(authInfoRes.getDeviceName()))
                .addHeader("timestamp", safe(AliAgentImpl.sGetSignTimestamp))
                .addHeader("sign", safe(authInfoRes.getBusinessSign()))
                .addHeader("signMethod", "hmacsha256");
        StarburstConfig.applyDebugHeaders(builder, "gui_control");
        SobLog.d(TAG, "open gui ws: " + url);

        // Derived from the shared client, so it reuses that client's settings and only adds the
        // ping interval.
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient()
                .newBuilder()
                .pingInterval(WS_PING_INTERVAL_SECONDS, TimeUnit.SECONDS)
                .build();
        client.newWebSocket(builder.build(), new WebSocketListener() {
            // Per connection attempt; it tells a failure during the handshake, which must clear
            // isConnecting, from a failure after the socket opened.
            private boolean opened;

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                // The state is published under the lock before the callback and the send, so
                // sendPendingRequest sees an open socket.
                synchronized (wsLock) {
                    opened = true;
                    isConnecting = false;
                    GuiControlManager.this.webSocket = webSocket;
                    isOpen = true;
                }
                if (callback != null) {
                    callback.onOpen();
                }
                sendPendingRequest();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                SobLog.d(TAG, "gui ws onMessage: " + text);
                // parseResponse never returns null; a bad reply comes back with code -1006, so
                // getCode below is always callable.
                GuiControlResponse parsed = parseResponse(text);
                // Read once into a local, so a send that swaps the callback meanwhile cannot split
                // onResponse and onError across two callbacks.
                IGuiControlCallback currentCallback = GuiControlManager.this.currentCallback;
                if (currentCallback != null) {
                    currentCallback.onResponse(parsed);
                    // Any code other than 200 gives both calls; for example, an unparsable reply
                    // reaches the callback as onResponse and then onError(-1006, ...).
                    if (parsed.getCode() != 200) {
                        currentCallback.onError(parsed.getCode(), parsed.getMsg());
                    }
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                synchronized (wsLock) {
                    // The identity check keeps the close of an older socket from clearing a newer
                    // one.
                    if (GuiControlManager.this.webSocket == webSocket) {
                        isOpen = false;
                        GuiControlManager.this.webSocket = null;
                    }
                }
                if (currentCallback != null) {
                    currentCallback.onClosed(code, reason);
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                synchronized (wsLock) {
                    // After a successful open, onOpen already cleared isConnecting, so only a
                    // handshake failure needs it cleared here.
                    if (!opened) {
                        isConnecting = false;
                    }
                    if (GuiControlManager.this.webSocket == webSocket) {
                        isOpen = false;
                        GuiControlManager.this.webSocket = null;
                    }
                }
                // The auth manager gets the throwable and the HTTP response along with the auth
                // info last loaded in connect, so it can handle an unauthorized reply.
                AuthInfoManager.handleUnauthorized(appContext != null ? appContext : StarBurstSdk.getInstance().getSdkContext(), authInfo, t, response);
                // Reported with code -1001, using the throwable's message or "ws failure" when
                // there is none.
                notifyError(currentCallback, -1001, t == null ? "ws failure" : t.getMessage());
            }
        });
    }

    private void connect(IGuiControlCallback callback) {
        // Falls back to the SDK context when the manager was built with a null context.
        Context context = appContext != null ? appContext : StarBurstSdk.getInstance().getSdkContext();
        AuthInfoManager.getAuthInfo(context, new IAuthInfoGetCallback() {
            @Override
            public void onLoadFailed() {
                synchronized (wsLock) {
                    // Clearing the flag lets the next send try to connect again.
                    isConnecting = false;
                }
                notifyError(callback, -1002, "authentication error");
            }

            @Override
            public void onAuthInfoLoad(AuthInfoRes authInfoRes) {
                if (authInfoRes == null) {
                    synchronized (wsLock) {
                        isConnecting = false;
                    }
                    notifyError(callback, -1002, "authentication error");
                    return;
                }
                // Kept for onFailure, which passes it to the unauthorized handler.
                authInfo = authInfoRes;
                openWebSocket(authInfoRes, callback);
            }
        });
    }

    private void sendPendingRequest() {
        // The request is not cleared after sending, so it stays the one sent on the next onOpen
        // until send replaces it.
        GuiControlRequest request = pendingRequest;
        if (request == null) {
            return;
        }
        // The JSON is built before the lock is taken, so serialization does not hold up the
        // listener threads.
        String json = buildRequestJson(request);
        synchronized (wsLock) {
            // If the socket closed after the JSON was built, nothing is sent and no error is
            // reported.
            if (webSocket != null && isOpen) {
                saveBase64RequestIfNeeded(request, json);
                SobLog.d(TAG, "gui ws send: " + buildSafeRequestLog(request, json));
                // OkHttp returns false when it cannot queue the message, for example once the
                // socket is closing; that gives error -1005.
                boolean ok = webSocket.send(json);
                if (!ok) {
                    notifyError(currentCallback, -1005, "ws send failed");
                }
            }
        }
    }

    private String buildRequestJson(GuiControlRequest request) {
        GuiControlConfig config = guiControlConfig;
        if (config == null) {
            // With no config, the request is serialized as it is.
            return gson.toJson(request);
        }
        // A tree is used so that the config fields can be added to the serialized request.
        JsonObject jsonObject = gson.toJsonTree(request).getAsJsonObject();
        applyGuiControlConfig(jsonObject, config);
        return gson.toJson(jsonObject);
    }

    private void applyGuiControlConfig(JsonObject jsonObject, GuiControlConfig config) {
        // The config's device and maxRound overwrite fields of the same name, and extra params are
        // added after them, so an extra param keyed "device" replaces the config device; empty
        // keys and null values are skipped.
        if (!TextUtils.isEmpty(config.getDevice())) {
            jsonObject.addProperty("device", config.getDevice());
        }
        if (config.getMaxRound() != null) {
            jsonObject.addProperty("maxRound", config.getMaxRound());
        }
        for (Map.Entry<String, Object> entry : config.getExtraParams().entrySet()) {
            String key = entry.getKey();
            if (TextUtils.isEmpty(key) || entry.getValue() == null) {
                continue;
            }
            jsonObject.add(key, gson.toJsonTree(entry.getValue()));
        }
    }

    private void saveBase64RequestIfNeeded(GuiControlRequest request, String requestJson) {
        GuiControlConfig config = guiControlConfig;
        // A copy is written only when saving is enabled and the request carries a base64 image.
        if (config == null
                || !config.isSaveBase64RequestEnabled()
                || request == null
                || !"base64".equals(request.getImageType())
                || TextUtils.isEmpty(requestJson)) {
            return;
        }
        try {
            // The timestamp has milliseconds and uses the US locale, so file names sort by time
            // with plain digits.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
            File dir = new File(AiAgentSdk.getInstance().getSdkPath(), "gui_control/request");
            if (!dir.exists() && !dir.mkdirs()) {
                SobLog.d(TAG, "save gui base64 request failed: mkdirs " + dir.getAbsolutePath());
                return;
            }
            File file = new File(dir, "gui_control_base64_request_" + timeStamp + ".json");
            try (FileOutputStream outputStream = new FileOutputStream(file)) {
                outputStream.write(requestJson.getBytes(StandardCharsets.UTF_8));
                outputStream.flush();
            }
            SobLog.d(TAG, "save gui base64 request: " + file.getAbsolutePath());
        } catch (Throwable e) {
            SobLog.d(TAG, "save gui base64 request failed: " + e.getMessage());
        }
    }

    private GuiControlResponse parseResponse(String text) {
        GuiControlResponse resp;
        try {
            resp = gson.fromJson(text, GuiControlResponse.class);
            // Gson returns null for empty input, so for example a blank reply becomes code -1006
            // "response is null".
            if (resp == null) {
                resp = new GuiControlResponse();
                resp.setCode(-1006);
                resp.setMsg("response is null");
            }
        } catch (Throwable e) {
            resp = new GuiControlResponse();
            resp.setCode(-1006);
            resp.setMsg("parse response error: " + e.getMessage());
        }
        // This runs for every reply, including -1006 ones, and the raw text is kept after it so
        // callers can read the original reply.
        normalizeGuiControlResponse(resp, text);
        resp.setRaw(text);
        return resp;
    }

    /**
     * Returns null when valid. Type is always required, and start also needs an instruction and an
     * image. Next may come without an image, as the instruction-only next sends it. Any other type,
     * such as reset, passes.
     */
    private String validateRequest(GuiControlRequest request) {
        String type = request.getType();
        if (TextUtils.isEmpty(type)) {
            return "type is empty";
        }
        // For example, a start with an image but an empty instruction fails here before the image
        // check.
        if ("start".equals(type) && TextUtils.isEmpty(request.getInstruction())) {
            return "instruction is required when type=start";
        }
        if ("start".equals(type) && !hasImagePayload(request)) {
            return "image is required when type=" + type;
        }
        return null;
    }

    private boolean hasImagePayload(GuiControlRequest request) {
        if (request == null) {
            return false;
        }
        // An http image needs either data or a URL, and a base64 image needs both a format and
        // data; for example, base64 data with no format fails validation for start.
        if ("http".equals(request.getImageType())) {
            return !TextUtils.isEmpty(request.getImageData()) || !TextUtils.isEmpty(request.getScreenshotUrl());
        }
        if ("base64".equals(request.getImageType())) {
            return !TextUtils.isEmpty(request.getImageFormat()) && !TextUtils.isEmpty(request.getImageData());
        }
        // With no image type, or an unknown one, either field is enough.
        return !TextUtils.isEmpty(request.getScreenshotUrl()) || !TextUtils.isEmpty(request.getImageData());
    }

    private String buildSafeRequestLog(GuiControlRequest request, String requestJson) {
        if (request == null) {
            return "";
        }
        // Only screenshotUrl is shown in the log; imageData is never written to it.
        String imageData = request.getScreenshotUrl();
        String imageDataLog;
        if (TextUtils.isEmpty(imageData)) {
            imageDataLog = "";
        } else if (imageData.startsWith("data:image/")) {
            // For a data URI, the header up to the comma is kept, such as
            // "data:image/png;base64,", and the rest is replaced by its length; with no comma a
            // fixed placeholder header is used.
            int split = imageData.indexOf(',');
            String prefix = split >= 0 ? imageData.substring(0, split + 1) : "data:image/...;base64,";
            imageDataLog = prefix + "<omitted, length=" + imageData.length() + ">";
        } else if ("base64".equals(request.getImageType())) {
            imageDataLog = "<base64 omitted, length=" + imageData.length() + ">";
        } else if (imageData.length() <= LOG_TEXT_LIMIT) {
            imageDataLog = imageData;
        } else {
            // Other long values keep their first 512 characters and the full length.
            imageDataLog = imageData.substring(0, LOG_TEXT_LIMIT)
                    + "...<omitted, length=" + imageData.length() + ">";
        }

        return "{"
                + "type=" + request.getType()
                + ", instruction=" + safeLimit(request.getInstruction())
                + ", imageType=" + request.getImageType()
                + ", imageFormat=" + request.getImageFormat()
                + ", screenshotUrl=" + imageDataLog
                + ", appListSize=" + (request.getAppList() == null ? 0 : request.getAppList().size())
                + ", guiConfig=" + buildSafeConfigLog()
                + ", rawJsonLength=" + (requestJson == null ? 0 : requestJson.length())
                + "}";
    }

    private String buildSafeConfigLog() {
        GuiControlConfig config = guiControlConfig;
        if (config == null) {
            return "{}";
        }
        // Extra params are logged by count only, so their values never reach the log.
        return "{"
                + "device=" + safe(config.getDevice())
                + ", maxRound=" + config.getMaxRound()
                + ", extraParamsSize=" + config.getExtraParams().size()
                + "}";
    }

    private void notifyError(IGuiControlCallback callback, int code, String msg) {
        if (callback != null) {
            callback.onError(code, msg);
        }
    }

    private String safe(String value) {
        return value == null ? "" : value;
    }

    private String safeLimit(String value) {
        // Null becomes "", and text within the limit is returned whole.
        if (TextUtils.isEmpty(value) || value.length() <= LOG_TEXT_LIMIT) {
            return safe(value);
        }
        return value.substring(0, LOG_TEXT_LIMIT)
                + "...<omitted, length=" + value.length() + ">";
    }

    private GuiControlManager(Context context) {
        // Only the application context is stored, so a short-lived context passed in is not held
        // by the singleton.
        this.appContext = context == null ? null : context.getApplicationContext();
    }

    /**
     * Fields are taken first from the top level and then from "content", so values found in
     * content win. Content may be an object or a string that holds JSON, which is parsed again;
     * any other shape is ignored. Errors are only logged, and the fields Gson set are left as they
     * are.
     */
    private void normalizeGuiControlResponse(GuiControlResponse response, String rawJson) {
        if (response == null || TextUtils.isEmpty(rawJson)) {
            return;
        }
        try {
            JsonObject root = JsonParser.parseString(rawJson).getAsJsonObject();
            applyGuiControlPayload(response, root);

            if (!root.has("content") || root.get("content").isJsonNull()) {
                return;
            }

            JsonElement contentElement = root.get("content");
            JsonElement payloadElement = null;
            if (contentElement.isJsonPrimitive()) {
                String contentStr = contentElement.getAsString();
                if (!TextUtils.isEmpty(contentStr)) {
                    payloadElement = JsonParser.parseString(contentStr);
                }
            } else {
                payloadElement = contentElement;
            }
            if (payloadElement != null && payloadElement.isJsonObject()) {
                applyGuiControlPayload(response, payloadElement.getAsJsonObject());
            }
        } catch (Throwable e) {
            SobLog.d(TAG, "normalize gui response failed: " + e.getMessage());
        }
    }

    private void applyGuiControlPayload(GuiControlResponse response, JsonObject payload) {
        if (response == null || payload == null) {
            return;
        }
        // The capitalized key wins over the camel-case one, and only values that are found are
        // set, so missing keys keep whatever was set earlier.
        String action = getString(payload, "Action", "action");
        if (action != null) {
            response.setAction(action);
        }
        String summary = getString(payload, "Summary", "summary");
        if (summary != null) {
            response.setSummary(summary);
        }
        Boolean needUserConfirm = getBoolean(payload, "NeedUserConfirm", "needUserConfirm");
        if (needUserConfirm != null) {
            response.setNeedUserConfirm(needUserConfirm);
        }
        String interruptReason = getString(payload, "InterruptReason", "interruptReason");
        if (interruptReason != null) {
            response.setInterruptReason(interruptReason);
        }
    }

    private String getString(JsonObject jsonObject, String primaryKey, String secondaryKey) {
        if (jsonObject.has(primaryKey) && !jsonObject.get(primaryKey).isJsonNull()) {
            // getAsString throws for an object or an array, and that is caught and logged by
            // normalizeGuiControlResponse.
            return jsonObject.get(primaryKey).getAsString();
        }
        if (jsonObject.has(secondaryKey) && !jsonObject.get(secondaryKey).isJsonNull()) {
            return jsonObject.get(secondaryKey).getAsString();
        }
        return null;
    }

    private Boolean getBoolean(JsonObject jsonObject, String primaryKey, String secondaryKey) {
        if (jsonObject.has(primaryKey) && !jsonObject.get(primaryKey).isJsonNull()) {
            // Gson's getAsBoolean parses a string value, so "true" gives true, while any other
            // text, such as "yes", gives false.
            return jsonObject.get(primaryKey).getAsBoolean();
        }
        if (jsonObject.has(secondaryKey) && !jsonObject.get(secondaryKey).isJsonNull()) {
            return jsonObject.get(secondaryKey).getAsBoolean();
        }
        return null;
    }
}
