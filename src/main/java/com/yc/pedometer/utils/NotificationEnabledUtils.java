package com.yc.pedometer.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Whether the user has given this app notification access (the listener that forwards phone
 * notifications to the watch).
 */
public class NotificationEnabledUtils {
    private static NotificationEnabledUtils instance;

    public static synchronized NotificationEnabledUtils getInstance() {
        if (instance == null) {
            instance = new NotificationEnabledUtils();
        }
        return instance;
    }

    public boolean isEnabled(Context context) {
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (TextUtils.isEmpty(flat)) {
            return false;
        }
        for (String name : flat.split(":")) {
            if (name.startsWith(context.getPackageName() + "/")) {
                return true;
            }
        }
        return false;
    }
}
