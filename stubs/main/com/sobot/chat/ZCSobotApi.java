// Stand-in for the Sobot customer-service SDK (vendor repository, vendor server): init only
// records that it ran and with which app key; there is no chat service behind it.
package com.sobot.chat;

import android.content.Context;

public class ZCSobotApi {
    private static String appKey;

    public static void initSobotSDK(Context context, String key, String partnerId) {
        appKey = key;
    }
}
