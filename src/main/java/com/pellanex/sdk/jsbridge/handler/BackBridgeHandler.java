/*
 * Handles bridge.back.preventClose by forwarding a prevent-close notice to a navigation delegate
 * on the main thread, then acknowledging the JavaScript call at once.
 */
package com.pellanex.sdk.jsbridge.handler;

import android.os.Handler;
import android.os.Looper;

import com.pellanex.sdk.jsbridge.IJsBridgeHandler;
import com.pellanex.sdk.jsbridge.JsBridgeCallback;
import com.pellanex.sdk.jsbridge.host.BridgeBackNavigationDelegate;
import com.pellanex.sdk.jsbridge.model.BridgeMessage;

public class BackBridgeHandler implements IJsBridgeHandler {

    private final BridgeBackNavigationDelegate navigationDelegate;
    /**
     * Bound to the main looper, so the delegate runs on the UI thread whichever thread delivered
     * the bridge message.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BackBridgeHandler(BridgeBackNavigationDelegate navigationDelegate) {
        this.navigationDelegate = navigationDelegate;
    }

    @Override
    public boolean accept(String method) {
        return "bridge.back.preventClose".equals(method);
    }

    @Override
    public void handle(BridgeMessage message, JsBridgeCallback callback) {
        if (!"bridge.back.preventClose".equals(message.getMethod())) {
            callback.onError(-1, "unknown method");
            return;
        }
        if (navigationDelegate != null) {
            // Posting is asynchronous, so the success reply below goes out before the delegate
            // runs; with a null delegate the call still succeeds.
            mainHandler.post(navigationDelegate::onPreventClose);
        }
        callback.onSuccess(null);
    }
}
