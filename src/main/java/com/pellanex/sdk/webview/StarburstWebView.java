package com.pellanex.sdk.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pellanex.sdk.jsbridge.JsBridge;
import com.pellanex.sdk.jsbridge.JsBridgeController;

/**
 * A {@link WebView} subclass with a permissive default configuration (JS on, DOM storage on,
 * file access on) and an attached {@link JsBridge}. Native code talks
 * to the page through the exposed {@link #getBridgeController()}.
 */
public class StarburstWebView extends WebView {

    private final JsBridgeController bridgeController;

    public StarburstWebView(Context context) { super(context); bridgeController = initAndAttach(); }
    public StarburstWebView(Context context, AttributeSet attrs) { super(context, attrs); bridgeController = initAndAttach(); }
    public StarburstWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bridgeController = initAndAttach();
    }

    private JsBridgeController initAndAttach() {
        WebSettings s = getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setAllowFileAccess(true);
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        return JsBridge.attach(this);
    }

    public JsBridgeController getBridgeController() { return bridgeController; }
}
