package standin.phone;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import org.robolectric.Robolectric;

import java.util.List;

/**
 * Stands in for the phone's system side when something reaches the phone (the start's
 * -Dclick=phone:ACTION): "notify=PACKAGE|TITLE|TEXT" posts that app's notification to the app's
 * notification listener (bound as Android binds it once access is granted), "ring=NUMBER" is an
 * incoming call, "answer" and "hangup" end its ringing; the call states go out as the system's
 * phone-state broadcast.
 */
public final class PhoneHost {
    private static NotificationListenerService listener;

    private PhoneHost() {
    }

    public static boolean act(Application app, String action) {
        if (action.startsWith("notify=")) {
            String[] parts = action.substring(7).split("\\|", 3);
            if (parts.length < 3) return false;
            Notification notification = new Notification.Builder(app, "chat").setContentTitle(parts[1]).setContentText(parts[2]).build();
            listener(app).onNotificationPosted(new StatusBarNotification(parts[0], parts[0], 1, null, Process.myUid(), 0, 0,
                    notification, Process.myUserHandle(), System.currentTimeMillis()));
            return true;
        }
        String state = action.startsWith("ring=") ? TelephonyManager.EXTRA_STATE_RINGING
                : action.equals("answer") ? TelephonyManager.EXTRA_STATE_OFFHOOK
                : action.equals("hangup") ? TelephonyManager.EXTRA_STATE_IDLE : null;
        if (state == null) return false;
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
        if (action.startsWith("ring=")) intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, action.substring(5));
        app.sendBroadcast(intent);
        return true;
    }

    /** The app's notification listener (the manifest's service for that interface), bound once. */
    private static NotificationListenerService listener(Application app) {
        if (listener == null) {
            Intent bind = new Intent(NotificationListenerService.SERVICE_INTERFACE).setPackage(app.getPackageName());
            List<ResolveInfo> services = app.getPackageManager().queryIntentServices(bind, 0);
            try {
                Class<? extends NotificationListenerService> type = Class.forName(services.get(0).serviceInfo.name).asSubclass(NotificationListenerService.class);
                listener = Robolectric.buildService(type, bind).create().bind().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return listener;
    }
}
