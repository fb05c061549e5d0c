package com.pellanex.sdk.webview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.pellanex.sdk.jsbridge.JsBridgeController;

/**
 * A base Activity that owns a {@link StarburstWebView} and a {@link JsBridgeController}.
 * Provides two integration points :
 *
 * <ul>
 *   <li>{@link #getInitialUrl(Intent)} -- decide which URL to load on start.</li>
 *   <li>{@link #onBridgeReady(StarburstWebView, JsBridgeController)} -- hook to register
 *       handlers / event sinks before the page is loaded.</li>
 * </ul>
 *
 * <p>Pass the URL to load via the {@link #EXTRA_URL} extra, or override
 * {@link #getInitialUrl(Intent)}.
 */
public class StarburstBaseWebViewActivity extends AppCompatActivity {

    /** Intent extra key carrying the URL to load on start (optional). */
    public static final String EXTRA_URL = "extra_url";
    /** Intent extra key : when true, the bridge controller does NOT enforce page id matching. */
    public static final String EXTRA_DISABLE_PAGE_ID_CHECK = "extra_disable_page_id_check";

    protected StarburstWebView webView;
    protected JsBridgeController bridgeController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        webView = new StarburstWebView(this);
        setContentView(webView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        bridgeController = webView.getBridgeController();
        if (getIntent() != null && getIntent().getBooleanExtra(EXTRA_DISABLE_PAGE_ID_CHECK, false)) {
            bridgeController.setPageIdCheckEnabled(false);
        }
        onBridgeReady(webView, bridgeController);

        String url = getInitialUrl(getIntent());
        if (!TextUtils.isEmpty(url)) webView.loadUrl(url);
    }

    /**
     * Override to register handlers / event sinks on the bridge controller before the
     * page is loaded. The default implementation does nothing.
     */
    public void onBridgeReady(StarburstWebView webView, JsBridgeController bridgeController) {}

    /**
     * Override to control what URL is loaded when this Activity is created. Default returns
     * the value of the {@link #EXTRA_URL} intent extra, or {@code null} (no load).
     */
    public String getInitialUrl(Intent intent) {
        return intent == null ? null : intent.getStringExtra(EXTRA_URL);
    }

    public StarburstWebView getStarburstWebView() { return webView; }
    public JsBridgeController getBridgeController() { return bridgeController; }

    @Override
    public void onDestroy() {
        try {
            if (webView != null) {
                webView.stopLoading();
                webView.loadUrl("about:blank");
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Throwable ignored) {}
        super.onDestroy();
    }
}
