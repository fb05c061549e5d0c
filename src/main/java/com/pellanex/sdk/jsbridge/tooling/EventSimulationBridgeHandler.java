/*
 * Answers demo.simulateEvent with an immediate success, then sends a chain of asr.partial events
 * through the controller, one every 400 ms on the main thread, as many as the count param asks
 * for.
 */
package com.pellanex.sdk.jsbridge.tooling;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.pellanex.sdk.jsbridge.IJsBridgeHandler;
import com.pellanex.sdk.jsbridge.JsBridgeCallback;
import com.pellanex.sdk.jsbridge.JsBridgeController;
import com.pellanex.sdk.jsbridge.model.BridgeMessage;

import java.util.HashMap;
import java.util.Map;

public class EventSimulationBridgeHandler implements IJsBridgeHandler {
    private static final String METHOD_EVENT_SIMULATE = "demo.simulateEvent";
    private static final String PARAM_COUNT = "count";
    private static final long DELAY_MS = 400L;
    private static final int DEFAULT_COUNT = 5;

    private final JsBridgeController controller;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public EventSimulationBridgeHandler(@NonNull JsBridgeController controller) {
        this.controller = controller;
    }

    @Override
    public boolean accept(@NonNull String method) {
        return METHOD_EVENT_SIMULATE.equals(method);
    }

    @Override
    public void handle(@NonNull BridgeMessage message, @NonNull JsBridgeCallback callback) {
        int count = getCountFromParams(message.getParams());
        // getCountFromParams already returns 5 for a missing or non-numeric count; this check
        // catches zero or negative values. A count of 2.9 is truncated to 2 by intValue.
        if (count <= 0) {
            count = DEFAULT_COUNT;
        }
        callback.onSuccess(null);
        scheduleEvents(count, 0);
    }

    private int getCountFromParams(Object params) {
        if (params instanceof Map) {
            Object value = ((Map<?, ?>) params).get(PARAM_COUNT);
            if (value instanceof Number) {
                return ((Number) value).intValue();
            }
        }
        return DEFAULT_COUNT;
    }

    /**
     * Each step posts the next one only after sending its own event, which keeps the order: with
     * total 3, seq 1, 2 and 3 go out about 400, 800 and 1200 ms after handle.
     */
    private void scheduleEvents(final int total, final int index) {
        if (index >= total) {
            return;
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> payload = new HashMap<>();
                // One-based: index 0 sends seq 1 with text partial_1.
                payload.put("text", "partial_" + (index + 1));
                payload.put("seq", index + 1);
                controller.sendEvent("asr.partial", payload);
                scheduleEvents(total, index + 1);
            }
        }, DELAY_MS);
    }
}
