/*
 * Parses the events list from a subscription request and registers it with the shared
 * JsBridgeController, in its page-level set or its global set depending on the method called.
 * Missing or malformed params are not an error: they yield a list holding only the added default
 * event, which is still registered and acknowledged.
 */
package com.pellanex.sdk.jsbridge.handler;

import com.pellanex.sdk.jsbridge.IJsBridgeHandler;
import com.pellanex.sdk.jsbridge.JsBridgeCallback;
import com.pellanex.sdk.jsbridge.JsBridgeController;
import com.pellanex.sdk.jsbridge.model.BridgeMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 订阅当前页面事件（bridge.event.subscribe）或全局事件（bridge.event.subscribeGlobal）。
 * back.pressed 总会被加入订阅列表。
 */
public class BridgeEventSubscribeHandler implements IJsBridgeHandler {

    private final JsBridgeController controller;

    public BridgeEventSubscribeHandler(JsBridgeController controller) {
        this.controller = controller;
    }

    @Override
    public boolean accept(String method) {
        return "bridge.event.subscribe".equals(method)
                || "bridge.event.subscribeGlobal".equals(method);
    }

    @Override
    public void handle(BridgeMessage message, JsBridgeCallback callback) {
        // The list is freshly built and mutable, so appending to it here does not touch the
        // caller's params.
        List<String> events = getEventsFromParams(message.getParams());
        if (!events.contains("back.pressed")) {
            events.add("back.pressed");
        }
        if ("bridge.event.subscribeGlobal".equals(message.getMethod())) {
            controller.addGlobalSubscribedEvents(events);
        } else {
            controller.addSubscribedEvents(events);
        }
        callback.onSuccess(null);
    }

    /**
     * Non-list values and null entries are skipped and other items are stringified, so ["a", 5,
     * null] becomes ["a", "5"].
     */
    private List<String> getEventsFromParams(Object params) {
        List<String> list = new ArrayList<>();
        if (params instanceof Map) {
            Object eventsValue = ((Map<?, ?>) params).get("events");
            if (eventsValue instanceof List) {
                for (Object item : (List<?>) eventsValue) {
                    if (item != null) {
                        list.add(item.toString());
                    }
                }
            }
        }
        return list;
    }
}
