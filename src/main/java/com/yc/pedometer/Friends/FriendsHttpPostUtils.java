package com.yc.pedometer.Friends;

import android.content.Context;

import com.google.gson.JsonObject;
import com.yc.pedometer.log.LogWeb;
import com.yc.pedometer.model.base.BaseModel;
import com.yc.pedometer.net.entity.result.BaseResultBean;
import com.yc.pedometer.utils.BLEVersionUtils;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.wechat.RSAUtils;

/**
 * Blocking calls to the vendor server about the user's watch; run them off the main thread.
 */
public class FriendsHttpPostUtils extends BaseModel {
    private static FriendsHttpPostUtils instance;

    public static synchronized FriendsHttpPostUtils getInstance(Context context) {
        if (instance == null) {
            instance = new FriendsHttpPostUtils();
        }
        return instance;
    }

    /**
     * Tells the server the last connected watch is no longer bound.
     *
     * @return the server's flag, 1 on success; 0 when the request fails
     */
    public int unbindDeviceOnUser() {
        try {
            JsonObject request = new JsonObject();
            request.addProperty("appkey", "YOUR_APP_KEY");
            request.addProperty("btname", BLEVersionUtils.getInstance().getBleVersionName());
            request.addProperty("mac", SPUtil.getInstance().getLastConnectDeviceAddress());
            String content = RSAUtils.encryptByPublicKeyForSplitForChinese(request.toString());
            BaseResultBean result = getNetServiceApi().unbindDeviceOnUser(formData(content)).blockingFirst();
            return result.getFlag();
        } catch (Exception e) {
            LogWeb.i("unbindDeviceOnUser Exception =" + e);
        }
        return 0;
    }
}
