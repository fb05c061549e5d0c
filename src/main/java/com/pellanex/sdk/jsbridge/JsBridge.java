package com.pellanex.sdk.jsbridge;

import android.webkit.WebView;

import com.pellanex.sdk.jsbridge.handler.BridgeEventSubscribeHandler;
import com.pellanex.sdk.jsbridge.handler.BridgePageHandler;

/**
 * Public entry point for JSBridge installation.
 * <p>
 * Normal startup only needs core handlers. Callers can install optional fixed
 * test or tooling handlers later when needed.
 * </p>
 */
public final class JsBridge {

    /**
     * Name of the JavaScript interface injected into the WebView.
     */
    public static final String BRIDGE_INTERFACE_NAME = "__bridge";

    /**
     * Attaches JSBridge to WebView with the lowest host dependencies.
     *
     * @param webView target WebView
     * @return created bridge controller
     */
    public static JsBridgeController attach(WebView webView) {
        // Fail fast here, because a bridge without a WebView could never deliver responses or
        // events.
        if (webView == null) {
            throw new IllegalArgumentException("webView is null");
        }

        // Handlers are registered before the interface is exposed to JavaScript. This means the
        // page and subscribe handlers exist before any request can arrive.
        JsBridgeController controller = new JsBridgeController(webView);
        // Core system handlers are always installed.
        controller.addHandler(new BridgePageHandler(controller));
        controller.addHandler(new BridgeEventSubscribeHandler(controller));

        // JS calls window.__bridge.postMessage. The controller's reply template also targets
        // window.__bridge, so both names must change together.
        webView.addJavascriptInterface(
                new JsBridgeNative(controller),
                BRIDGE_INTERFACE_NAME
        );
        return controller;
    }
}
