// Stand-in for the QQ sign-in SDK (com.tencent.tauth), which needs the QQ app and Tencent's
// servers: login answers at once with an openid and access token made on this device for the
// app id, the same openid each time for the same app id.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        try {
            JSONObject response = new JSONObject();
            response.put("openid", UUID.nameUUIDFromBytes(("qq:" + appId).getBytes()).toString().replace("-", "").toUpperCase());
            response.put("access_token", UUID.randomUUID().toString().replace("-", ""));
            response.put("expires_in", 7776000);
            listener.onComplete(response);
        } catch (JSONException e) {
            listener.onError(e.getMessage());
        }
    }
}
