/*
 * Routes the JS bridge's permission request and check calls to a host permission service and turns
 * the answers into maps for the JS callback. handle rejects every call when no host was supplied,
 * then dispatches by method name. A request reads a list of permission names, either as the params
 * array itself or as params.permissions, and asks the host asynchronously. The host's
 * name-to-Boolean result is split into granted and denied lists. A check reads one
 * params.permission value and answers synchronously with the host's boolean.
 */
package com.pellanex.sdk.jsbridge.handler;

import android.text.TextUtils;

import com.pellanex.sdk.jsbridge.IJsBridgeHandler;
import com.pellanex.sdk.jsbridge.JsBridgeCallback;
import com.pellanex.sdk.jsbridge.host.BridgePermissionHost;
import com.pellanex.sdk.jsbridge.model.BridgeMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JS SDK 权限桥接 Handler，处理 permission.request / permission.check。
 */
public class PermissionBridgeHandler implements IJsBridgeHandler {
    /**
     * May be null; handle tests it before either helper runs, so the helpers can call it without
     * checks.
     */
    private final BridgePermissionHost permissionHost;

    public PermissionBridgeHandler(BridgePermissionHost permissionHost) {
        this.permissionHost = permissionHost;
    }

    @Override
    public boolean accept(String method) {
        // Exact string match only, so names such as "permission.list" are not claimed by this
        // handler.
        return "permission.request".equals(method) || "permission.check".equals(method);
    }

    @Override
    public void handle(BridgeMessage message, JsBridgeCallback callback) {
        String method = message.getMethod();
        // The missing-host error is sent before dispatch, so it also covers method names that
        // would otherwise hit the unknown-method branch.
        if (permissionHost == null) {
            callback.onError(-1, "permission host unavailable");
            return;
        }

        if ("permission.request".equals(method)) {
            handleRequest(message, callback);
        } else if ("permission.check".equals(method)) {
            handleCheck(message, callback);
        } else {
            // Reached only when handle is called with a name that accept would have rejected.
            callback.onError(-1, "unknown method: " + method);
        }
    }

    private void handleRequest(BridgeMessage message, JsBridgeCallback callback) {
        Object params = message.getParams();
        // Null means params had neither supported shape; an empty list, including [null] after
        // nulls are dropped, also gets the error.
        List<String> permissions = getPermissionKeysFromParams(params);
        if (permissions == null || permissions.isEmpty()) {
            callback.onError(-1, "params.permissions required (string array)");
            return;
        }
        String[] permArray = permissions.toArray(new String[0]);
        // The reply is sent from inside this callback, so handleRequest returns before JS gets its
        // answer, and JS gets one only when the host invokes the callback.
        permissionHost.requestPermissions(permArray, (result) -> {
            Map<String, Object> data = new HashMap<>();
            // The host's raw map is returned under "result", alongside the derived lists.
            data.put("result", result);
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (Map.Entry<String, Boolean> e : result.entrySet()) {
                // A null value counts as denied: {CAMERA=true, MIC=false, LOC=null} gives granted
                // [CAMERA] and denied [MIC, LOC], in the result map's iteration order.
                if (Boolean.TRUE.equals(e.getValue())) {
                    granted.add(e.getKey());
                } else {
                    denied.add(e.getKey());
                }
            }
            data.put("granted", granted);
            data.put("denied", denied);
            callback.onSuccess(data);
        });
    }

    private void handleCheck(BridgeMessage message, JsBridgeCallback callback) {
        Object params = message.getParams();
        // Non-map params or a missing key yield null and then the error below; a non-string value
        // is turned into text, so 5 becomes "5".
        String permission = getStringFromParams(params, "permission", null);
        if (TextUtils.isEmpty(permission)) {
            callback.onError(-1, "params.permission required");
            return;
        }
        boolean granted = permissionHost.checkPermission(permission);
        Map<String, Object> data = new HashMap<>();
        data.put("granted", granted);
        data.put("permission", permission);
        callback.onSuccess(data);
    }

    private static String getStringFromParams(Object params, String key, String defaultValue) {
        if (params instanceof java.util.Map) {
            Object v = ((java.util.Map<?, ?>) params).get(key);
            return v != null ? v.toString() : defaultValue;
        }
        return defaultValue;
    }

    @SuppressWarnings("unchecked")
    private static List<String> getPermissionKeysFromParams(Object params) {
        // Top-level array form, for example ["CAMERA","MIC"]; null entries are skipped and others
        // converted with toString.
        if (params instanceof List) {
            List<Object> list = (List<Object>) params;
            List<String> keys = new ArrayList<>();
            for (Object o : list) {
                if (o != null) {
                    keys.add(o.toString());
                }
            }
            return keys;
        }
        // Object form {permissions: [...]}; if permissions is missing or not a list, the method
        // falls through and returns null.
        if (params instanceof Map) {
            Object perms = ((Map<String, Object>) params).get("permissions");
            if (perms instanceof List) {
                List<Object> list = (List<Object>) perms;
                List<String> keys = new ArrayList<>();
                for (Object o : list) {
                    if (o != null) {
                        keys.add(o.toString());
                    }
                }
                return keys;
            }
        }
        return null;
    }
}
