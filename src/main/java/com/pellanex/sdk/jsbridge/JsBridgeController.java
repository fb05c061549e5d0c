package com.pellanex.sdk.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.pellanex.sdk.AppendLogger;
import com.pellanex.sdk.jsbridge.model.BridgeMessage;
import com.pellanex.sdk.jsbridge.model.BridgeMeta;
import com.pellanex.sdk.utils.JsonUtils;
import com.pellanex.sdk.utils.SobLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bridge transport and dispatch center.
 * <p>
 * Responsibilities:
 * <ul>
 *   <li>Dispatch request messages to registered handlers by method.</li>
 *   <li>Send response messages back to JavaScript via callbackId.</li>
 *   <li>Send native events according to subscription state and routing type.</li>
 *   <li>Provide basic subscription cache. when js subscribe an event, the last cached value will be sent to js.</li>
 *   <li>Provide page lifecycle protection for page-scoped messages by pageId.</li>
 * </ul>
 */
public class JsBridgeController {

    /**
     * Template used to inject messages back to JavaScript.
     */
    private static final String BRIDGE_HANDLE_JS =
            "javascript:window.__bridge && window.__bridge._handleMessage('%s');";

    private static final String TAG = "JsBridgeController";

    /**
     * Events whose latest value should be cached and replayed when subscribed.
     */
    private static final Set<String> CACHEABLE_EVENTS = new HashSet<>(Arrays.asList(
            "device.connectionState",
            "device.classicState",
            "starburst.auth"
    ));

    /**
     * Optional listener used to mirror bridge processing logs to the outside world.
     */
    public interface OnBridgeLogListener {

        /**
         * Receives one bridge-related text log used for diagnostics.
         *
         * @param message formatted bridge log line
         */
        void onLog(String message);
    }

    /**
     * Current page id. Both pageId-scoped requests and page-scoped events are gated by it.
     */
    private volatile String activePageId;
    /**
     * Holds only the latest payload of each CACHEABLE_EVENTS entry. Values are stored even while
     * unsubscribed, so a later subscribe can replay them.
     */
    private final ConcurrentMap<String, Object> lastCachedEventData = new ConcurrentHashMap<>();
    /**
     * Read into a local in notifyLog, so the check and the call use the same listener.
     */
    private OnBridgeLogListener logListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lists, because sendEvent reads them from any thread while subscriptions
     * change.
     */
    private final List<String> globalSubscribedEvents = new CopyOnWriteArrayList<>();
    private final List<IJsBridgeHandler> handlers = new CopyOnWriteArrayList<>();
    /**
     * On by default. Until setActivePageId is called, every non-exempt request is rejected.
     */
    private volatile boolean pageIdCheckEnabled = true;
    private final List<String> subscribedEvents = new CopyOnWriteArrayList<>();
    private final WebView webView;

    public JsBridgeController(WebView webView) {
        this.webView = webView;
    }

    /**
     * Dispatches a request message to the proper method handler.
     * <p>
     * Fixed behaviors:
     * <ul>
     *   <li>Only request messages are dispatched.</li>
     *   <li>pageId-scoped requests must pass page lifecycle protection.</li>
     * </ul>
     *
     * @param request raw JSBridge message received from JavaScript
     */
    public void dispatchRequest(BridgeMessage request) {
        // Null and non-request messages get no response, so nothing comes back to JS for them.
        if (request == null) {
            return;
        }
        if (!"request".equals(request.getType())) {
            return;
        }
        BridgeMeta meta = request.getMeta();
        String pageIdFromMeta = meta != null ? meta.getPageId() : null;
        final String method = request.getMethod();
        // An empty method is still answered with -1 so that the JS callback settles.
        if (TextUtils.isEmpty(method)) {
            SobLog.d(TAG, "[JSBridge] dispatchRequest method empty, callbackId=" + request.getCallbackId());
            sendResponse(request.getCallbackId(), method, -1, "method is empty", null);
            return;
        }
        // Params are serialized only for the log line. A serialization failure is logged and
        // dispatch goes on.
        String paramsStr = "null";
        if (request.getParams() != null) {
            try {
                paramsStr = JsonUtils.objectToString(request.getParams());
            } catch (Exception e) {
                paramsStr = "(serialize error: " + e.getMessage() + ")";
            }
        }
        // meta.pageId is optional; when missing, gate uses current active page.
        String effectivePageId = TextUtils.isEmpty(pageIdFromMeta) ? activePageId : pageIdFromMeta;
        SobLog.d(TAG, "[JSBridge] dispatchRequest method=" + method
                + " callbackId=" + request.getCallbackId()
                + " pageId=" + pageIdFromMeta
                + " effectivePageId=" + effectivePageId
                + " params=" + paramsStr);
        notifyLog("[Native] 收到 request: method=" + method + " callbackId=" + request.getCallbackId());
        // Captured as final so the anonymous callback below can use it.
        final String callbackId = request.getCallbackId();

        // System calls such as bridge.page.init and bridge.event.subscribe are always allowed.
        boolean isEventSubscribeMethod = "bridge.event.subscribe".equals(method)
                || "bridge.event.subscribeGlobal".equals(method);
        // device.getState is allowed when page is inactive.
        boolean isDeviceGetState = "device.getState".equals(method);
        // translate.startSubtitleTranslation is allowed when page is inactive.
        boolean isStartSubtitleTranslation = "translate.startSubtitleTranslation".equals(method);
        // Gate example: if the active page is "p2", a request with pageId "p1" gets code -1, and a
        // request without a pageId passes. If no page is active, every method except the exempt
        // ones is rejected.
        if (pageIdCheckEnabled
                && !"bridge.page.init".equals(method)
                && !isEventSubscribeMethod
                && !isDeviceGetState
                && !isStartSubtitleTranslation
                && !isPageActive(effectivePageId)) {
            AppendLogger.logAppended(new StringBuilder("[JSBridge] dispatchRequest drop, pageId not active: pageId=")
                    .append(pageIdFromMeta).append(" active="), this.activePageId, TAG);
            notifyLog("[Native] 丢弃 request: pageId 非当前 active");
            sendResponse(request.getCallbackId(), method, -1, "pageId not active", null);
            return;
        }
        // The first handler whose accept() returns true handles the request, so registration order
        // decides overlaps. The copy-on-write list allows handlers to be added or removed during
        // dispatch.
        for (IJsBridgeHandler h : handlers) {
            if (h.accept(method)) {
                SobLog.d(TAG, "[JSBridge] handle by " + h.getClass().getSimpleName());
                // The handler may report from any thread, now or later. Each callback invocation
                // sends a separate response for the same callbackId.
                h.handle(request, new JsBridgeCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        sendResponse(callbackId, method, 0, "ok", data);
                    }

                    @Override
                    public void onError(int code, String message) {
                        sendResponse(callbackId, method, code, message, null);
                    }
                });
                return;
            }
        }
        // Unknown methods are answered with -1 instead of being dropped.
        SobLog.d(TAG, "[JSBridge] no handler for method=" + method);
        sendResponse(request.getCallbackId(), method, -1, "no handler for method: " + method, null);
    }

    /**
     * Caches events whose latest Native value should be replayed on re-subscribe.
     */
    private void cacheEventIfNeeded(String event, Object data) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        if (!CACHEABLE_EVENTS.contains(event)) {
            return;
        }
        if (data == null) {
            lastCachedEventData.remove(event);
            return;
        }
        lastCachedEventData.put(event, data);
    }

    /**
     * Returns whether the target pageId is the current active page.
     */
    private boolean isPageActive(String pageId) {
        // With no active page, nothing is active, not even a null or empty pageId.
        if (TextUtils.isEmpty(activePageId)) {
            return false;
        }
        return activePageId.equals(pageId);
    }

    private void notifyLog(String line) {
        OnBridgeLogListener l = logListener;
        if (l != null) {
            try {
                l.onLog(line);
            } catch (Exception e) {
                SobLog.e(TAG, "logListener.onLog error: " + e.getMessage());
            }
        }
    }

    private void postEventToJs(String eventType, String eventName, Object data) {
        String dataStr = data != null ? JsonUtils.objectToString(data) : "null";
        SobLog.d(TAG, "[Native→JS] sendEvent event=" + eventName + " eventType=" + eventType + " data=" + dataStr);
        notifyLog("[Native] 推送 event: " + eventName + " type=" + eventType + " data=" + dataStr);
        BridgeMessage msg = new BridgeMessage();
        msg.setType(eventType);
        msg.setVersion("1.0");
        msg.setEvent(eventName);
        msg.setData(data);
        // The meta carries the active page at send time, not the page that subscribed.
        msg.setMeta(new BridgeMeta(activePageId, System.currentTimeMillis(), "nv_android"));
        postToJs(msg);
    }

    /**
     * Serializes and injects the bridge message into the WebView.
     * Backslashes, quotes and newlines in the JSON are escaped so the message cannot break the snippet execution.
     */
    private void postToJs(BridgeMessage msg) {
        String json = JsonUtils.objectToString(msg);
        // If serialization fails, the message is dropped silently. A pending JS callback then
        // never settles.
        if (json == null) {
            return;
        }
        String type = msg.getType();
        String detail = "type=" + type;
        if ("response".equals(type)) {
            detail += " method=" + msg.getMethod() + " callbackId=" + msg.getCallbackId() + " code=" + msg.getCode();
        } else if ("event".equals(type) || "globalEvent".equals(type)) {
            detail += " event=" + msg.getEvent();
        }
        detail += " jsonLen=" + json.length();
        SobLog.d(TAG, "[Native→JS] postToJs " + detail);
        // The JSON is placed inside a single-quoted JS string literal. Backslashes must be doubled
        // first, or the backslashes added for quotes and newlines would be doubled too. Example:
        // a'b\c becomes a\'b\\c.
        final String escaped = json
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
        // evaluateJavascript has to run on the UI thread, while requests and events may come from
        // any thread. Messages reach JS in the order they were posted here.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    try {
                        // The payload is the format argument, not the format string, so a '%'
                        // inside the JSON cannot break String.format.
                        webView.evaluateJavascript(String.format(BRIDGE_HANDLE_JS, escaped), null);
                    } catch (Exception e) {
                        SobLog.e(TAG, "evaluateJavascript error: " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Replays cached subscribed events after active page or subscription state changes.
     */
    private void replayCachedEventsIfPossible() {
        // Replay goes through sendEvent, so the active-page gate still applies. A page-scoped
        // event is not replayed while no page is active.
        for (String event : CACHEABLE_EVENTS) {
            Object data = lastCachedEventData.get(event);
            if (data == null) {
                continue;
            }
            if (subscribedEvents.contains(event) || globalSubscribedEvents.contains(event)) {
                sendEvent(event, data);
            }
        }
    }

    /**
     * Registers globally subscribed events.
     *
     * @param globalEvents event names that should be allowed across inactive pages
     */
    public void addGlobalSubscribedEvents(List<String> globalEvents) {
        if (globalEvents == null) {
            return;
        }
        // Empty and duplicate names are skipped. The replay below runs even when nothing new was
        // added, so a repeated subscribe resends the cached values.
        for (String event : globalEvents) {
            if (TextUtils.isEmpty(event) || globalSubscribedEvents.contains(event)) {
                continue;
            }
            globalSubscribedEvents.add(event);
        }
        replayCachedEventsIfPossible();
    }

    /**
     * Registers a JSBridge method handler.
     */
    public void addHandler(IJsBridgeHandler handler) {
        // The same instance is never registered twice. A new instance of the same handler class is
        // added and sits behind the earlier one.
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    /**
     * Adds page-scoped subscribed events.
     *
     * @param events event names allowed only for the current active page
     */
    public void addSubscribedEvents(List<String> events) {
        if (events == null) {
            return;
        }
        for (String event : events) {
            if (TextUtils.isEmpty(event) || subscribedEvents.contains(event)) {
                continue;
            }
            subscribedEvents.add(event);
        }
        replayCachedEventsIfPossible();
    }

    public String getActivePageId() {
        return activePageId;
    }

    public List<String> getGlobalSubscribedEvents() {
        return new ArrayList<>(globalSubscribedEvents);
    }

    public List<String> getSubscribedEvents() {
        return new ArrayList<>(subscribedEvents);
    }

    public boolean isPageIdCheckEnabled() {
        return pageIdCheckEnabled;
    }

    /**
     * Removes a previously registered JSBridge method handler.
     */
    public void removeHandler(IJsBridgeHandler handler) {
        handlers.remove(handler);
    }

    /**
     * Pushes a native event to the JavaScript layer.
     *
     * @param event event name used for subscription matching
     * @param data event payload
     */
    public void sendEvent(String event, Object data) {
        cacheEventIfNeeded(event, data);
        // An event subscribed both page-scoped and globally is posted twice, once as "event" and
        // once as "globalEvent".
        boolean inPage = subscribedEvents.contains(event);
        boolean global = globalSubscribedEvents.contains(event);
        if (!inPage && !global) {
            SobLog.d(TAG, "[Native→JS] sendEvent skip: not subscribed, event=" + event);
            notifyLog("[Native] 未推送 event: " + event + "（未订阅）");
            return;
        }
        // Global subscriptions are delivered even when no page is active.
        if (TextUtils.isEmpty(activePageId) && !global) {
            SobLog.d(TAG, "[Native→JS] sendEvent skip: no activePageId, event=" + event);
            notifyLog("[Native] 未推送 event: " + event + "（无当前 activePage，可能已 destroy）");
            return;
        }
        if (inPage && !TextUtils.isEmpty(activePageId)) {
            postEventToJs("event", event, data);
        }
        if (global) {
            postEventToJs("globalEvent", event, data);
        }
    }

    /**
     * Sends a response message back to JavaScript using the original callbackId.
     * This method is also used for pageId-protection drops.
     *
     * @param callbackId request callback correlation id
     * @param method request method name
     * @param code response code, 0 means success
     * @param msg response message
     * @param data optional response payload
     */
    public void sendResponse(String callbackId, String method, int code, String msg, Object data) {
        SobLog.d(TAG, "[JSBridge] sendResponse method=" + method + " callbackId=" + callbackId + " code=" + code + " message=" + (msg != null ? msg : ""));
        notifyLog("[Native] 返回 response: callbackId=" + callbackId + " method=" + method + " code=" + code + " message=" + (msg != null ? msg : ""));
        BridgeMessage resp = new BridgeMessage();
        resp.setType("response");
        resp.setVersion("1.0");
        resp.setCallbackId(callbackId);
        resp.setMethod(method);
        resp.setCode(code);
        resp.setMessage(msg != null ? msg : "");
        resp.setData(data);
        resp.setMeta(new BridgeMeta(activePageId, System.currentTimeMillis(), "nv_android"));
        postToJs(resp);
    }

    /**
     * Sets the active pageId.
     * Cached events are replayed immediately when possible.
     */
    public void setActivePageId(String pageId) {
        // Setting null still triggers a replay, but only global subscriptions receive anything
        // then.
        this.activePageId = pageId;
        replayCachedEventsIfPossible();
    }

    public void setOnBridgeLogListener(OnBridgeLogListener listener) {
        this.logListener = listener;
    }

    /**
     * Enables or disables pageId protection.
     */
    public void setPageIdCheckEnabled(boolean enabled) {
        this.pageIdCheckEnabled = enabled;
    }

    /**
     * Replaces the current page-scoped event subscriptions.
     */
    public void setSubscribedEvents(List<String> events) {
        // Unlike addSubscribedEvents, this does not drop empty or duplicate names and does not
        // replay cached events.
        subscribedEvents.clear();
        if (events != null) {
            subscribedEvents.addAll(events);
        }
    }
}
