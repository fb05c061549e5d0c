/*
 * Keeps the app running in the background: notification setup, a battery-optimization check, start
 * and stop, and opening the settings screen.
 */
package com.pellanex.sdk.core.keepalive;

import android.app.Activity;
import android.content.Context;

public interface IKeepAlive {
    void setNotificationConfig(NotificationConfig config);

    boolean isIgnoringBatteryOptimizations(Context context);

    void startKeepAlive(Context context);

    void stopKeepAlive(Context context);

    void jumpToSettings(Activity activity);
}
