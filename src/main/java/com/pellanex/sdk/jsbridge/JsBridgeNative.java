package com.pellanex.sdk.jsbridge;

import android.webkit.JavascriptInterface;

import com.pellanex.sdk.jsbridge.model.BridgeMessage;
import com.pellanex.sdk.utils.JsonUtils;
import com.pellanex.sdk.utils.SobLog;

/**
 * JavaScript bridge entry registered into the WebView.
 * <p>
 * JS calls {@code window.__bridge.postMessage(JSON string)} to send JSBridge
 * requests into Native. Native parses the JSON into BridgeMessage and forwards
 * request messages into JsBridgeController; other types are ignored.
 * </p>
 */
public class JsBridgeNative {

    private static final String TAG = "JsBridgeNative";

    private final JsBridgeController controller;

    public JsBridgeNative(JsBridgeController controller) {
        this.controller = controller;
    }

    /**
     * Receives one JSBridge JSON message from the JavaScript layer.
     */
    @JavascriptInterface
    public void postMessage(String json) {
        // Nothing is answered here, because there is no callbackId to reply to.
        if (json == null || json.isEmpty()) {
            return;
        }
        // dispatchRequest runs synchronously on the thread that called into this interface, so
        // handlers run there unless they post elsewhere. The catch keeps parse or handler
        // exceptions out of the WebView, and in that case no response is sent.
        try {
            BridgeMessage msg = JsonUtils.stringToObject(json, BridgeMessage.class);
            if (msg == null) {
                SobLog.d(TAG, "postMessage parse null: " + json);
                return;
            }
            // Only JS->Native requests are dispatched; any other type is ignored.
            if (!"request".equals(msg.getType())) {
                SobLog.d(TAG, "[JS→Native] ignore type=" + msg.getType());
                return;
            }
            SobLog.d(TAG, "[JS→Native] request method=" + msg.getMethod() + " callbackId=" + msg.getCallbackId());
            controller.dispatchRequest(msg);
        } catch (Exception e) {
            SobLog.e(TAG, "postMessage error: " + e.getMessage());
        }
    }
}
