/*
 * Tracks which web page currently owns the bridge by storing or clearing an active page id on the
 * shared JsBridgeController. Init requires a pageId and overwrites any previous one; destroy
 * clears only a matching id, so a late destroy from an earlier page does not wipe the id set by a
 * newer page's init.
 */
package com.pellanex.sdk.jsbridge.handler;

import android.text.TextUtils;

import com.pellanex.sdk.jsbridge.IJsBridgeHandler;
import com.pellanex.sdk.jsbridge.JsBridgeCallback;
import com.pellanex.sdk.jsbridge.JsBridgeController;
import com.pellanex.sdk.jsbridge.model.BridgeMessage;

import java.util.Map;

/**
 * bridge.page.init / bridge.page.destroy。
 * init 记录当前页 id；destroy 在 id 与当前页一致时清除该 id。
 */
public class BridgePageHandler implements IJsBridgeHandler {

    private final JsBridgeController controller;

    public BridgePageHandler(JsBridgeController controller) {
        this.controller = controller;
    }

    @Override
    public boolean accept(String method) {
        return "bridge.page.init".equals(method)
                || "bridge.page.destroy".equals(method);
    }

    @Override
    public void handle(BridgeMessage message, JsBridgeCallback callback) {
        String method = message.getMethod();
        if ("bridge.page.init".equals(method)) {
            String pageId = getPageIdFromParams(message.getParams());
            // isEmpty rejects both a missing pageId and "", so init never stores an empty id.
            if (TextUtils.isEmpty(pageId)) {
                callback.onError(-1, "pageId is required");
                return;
            }
            controller.setActivePageId(pageId);
            callback.onSuccess(null);
        } else if ("bridge.page.destroy".equals(method)) {
            String pageId = getPageIdFromParams(message.getParams());
            // Destroy never fails: a missing or mismatched pageId leaves the active id untouched
            // and still reports success.
            if (pageId != null && pageId.equals(controller.getActivePageId())) {
                controller.setActivePageId(null);
            }
            callback.onSuccess(null);
        } else {
            callback.onError(-1, "unknown method: " + method);
        }
    }

    private String getPageIdFromParams(Object params) {
        if (params instanceof Map) {
            Object value = ((Map<?, ?>) params).get("pageId");
            // Non-string values are stringified, so a numeric pageId 7 is stored as "7".
            return value != null ? value.toString() : null;
        }
        return null;
    }
}
