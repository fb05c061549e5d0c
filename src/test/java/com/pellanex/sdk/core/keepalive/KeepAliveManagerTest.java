/*
 * Checks that startKeepAlive launches KeepAliveService with the configured notification in the
 * foreground and a held wake lock, and that stopKeepAlive releases the lock. Robolectric only
 * records the start request, so the service is built by hand from the recorded intent.
 */
package com.pellanex.sdk.core.keepalive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeepAliveManagerTest {

    @Test
    public void startRunsTheForegroundServiceWithItsNotificationAndAWakeLock() {
        Application app = RuntimeEnvironment.getApplication();
        // The wake lock permission is granted before the service is started, because the service
        // takes a wake lock.
        shadowOf(app).grantPermissions(android.Manifest.permission.WAKE_LOCK);
        // The notification config is set before the start, since its title is what the foreground
        // notification is checked against.
        KeepAliveManager.getInstance().setNotificationConfig(new NotificationConfig.Builder()
                .setChannelId("test_channel").setChannelName("Test").setTitle("Listening").setContent("Watch link")
                .setIconResId(android.R.drawable.stat_notify_sync).build());
        KeepAliveManager.getInstance().startKeepAlive(app);

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(KeepAliveManager.KeepAliveService.class.getName(), started.getComponent().getClassName());
        // create() runs the service's onCreate; the checks below require that it posted the
        // foreground notification and acquired the wake lock.
        KeepAliveManager.KeepAliveService service = Robolectric.buildService(KeepAliveManager.KeepAliveService.class, started).create().get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("Listening", notification.extras.getString(Notification.EXTRA_TITLE));
        // Robolectric hands back the most recent wake lock, which here is the service's lock.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock != null && wakeLock.isHeld());

        KeepAliveManager.getInstance().stopKeepAlive(app);
        // The same lock object must no longer be held after the stop.
        assertTrue(!wakeLock.isHeld());
    }
}
