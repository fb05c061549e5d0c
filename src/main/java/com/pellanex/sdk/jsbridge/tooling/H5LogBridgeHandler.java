/*
 * Handles bridge.log by logging the message param under tag H5Log at a level taken from the level
 * param, then replying success with no data.
 */
package com.pellanex.sdk.jsbridge.tooling;

import androidx.annotation.NonNull;

import com.pellanex.sdk.jsbridge.IJsBridgeHandler;
import com.pellanex.sdk.jsbridge.JsBridgeCallback;
import com.pellanex.sdk.jsbridge.model.BridgeMessage;
import com.pellanex.sdk.utils.SobLog;

import java.util.Map;

public class H5LogBridgeHandler implements IJsBridgeHandler {
    private static final String TAG = "H5Log";

    @Override
    public boolean accept(@NonNull String method) {
        return "bridge.log".equals(method);
    }

    @Override
    public void handle(@NonNull BridgeMessage message, @NonNull JsBridgeCallback callback) {
        // Guards against a message routed here for another method, answering with code -1.
        if (!"bridge.log".equals(message.getMethod())) {
            callback.onError(-1, "unknown method");
            return;
        }

        String text = null;
        String level = "log";
        Object params = message.getParams();
        if (params instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) params;
            Object value = map.get("message");
            if (value != null) {
                text = value.toString();
            }
            Object levelValue = map.get("level");
            if (levelValue != null) {
                level = levelValue.toString();
            }
        }

        // A missing message or non-map params still produce a log line, which is empty.
        if (text == null) {
            text = "";
        }

        // Matching ignores case; any level other than warn or error, including the default log,
        // goes to debug.
        if ("warn".equalsIgnoreCase(level)) {
            SobLog.w(TAG, text);
        } else if ("error".equalsIgnoreCase(level)) {
            SobLog.e(TAG, text);
        } else {
            SobLog.d(TAG, text);
        }

        callback.onSuccess(null);
    }
}
