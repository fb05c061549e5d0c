/*
 * Tests message pushing from start to finish against the watch object that FreshWatch installs.
 * Each test begins from fresh singletons, records the watch as the bound device, connects and
 * waits for the first sync before acting. Pushes come from a settings screen switch, a posted
 * notification, an app broadcast or a phone-state broadcast, and the tests then read the frames
 * the watch last received. tearDown drops the link and sets GlobalVariable.SYNC_CLICK_ENABLE back
 * to true, because one test clears that static and statics outlive a test.
 */
package com.yc.pedometer.remind;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.yc.gloryfit.R;
import com.yc.pedometer.AppRemindActivity;
import com.yc.pedometer.CallRemindActivity;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.sdk.FreshWatch;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import standin.watch.ShadowWatchGatt;
import standin.watch.StandInWatch;

/** What reaches the phone (an app's message, a call) reaches the connected watch, as its switches say. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class MessagePushTest {
    private Application app;
    private StandInWatch watch;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        watch = FreshWatch.install(app);
        watch.functionList[8] = 0; // no AGPS: its download needs MyApplication
        // These are written after FreshWatch.install, which nulls the SPUtil singleton, and before
        // the connect, so the first sync already sees them.
        SPUtil.getInstance().setLastConnectDeviceAddress(StandInWatch.ADDRESS);
        SPUtil.getInstance().setBindDeviceStatus(1);
        FreshWatch.connectAndSync(app, watch);
    }

    @After
    public void tearDown() throws Exception {
        FreshWatch.disconnect(app, 500);
        GlobalVariable.SYNC_CLICK_ENABLE = true;
    }

    /**
     * Skips the first byte, which the tests check separately as the message type, and decodes the
     * rest as UTF-16 big-endian.
     */
    private static String text(byte[] payload) {
        return new String(payload, 1, payload.length - 1, StandardCharsets.UTF_16BE);
    }

    @Test
    public void aWechatMessageReachesTheWatchOnceItsSwitchIsOnInTheAppList() throws Exception {
        ViewGroup rows = Robolectric.setupActivity(AppRemindActivity.class).findViewById(R.id.ll_rows);
        // Only the row whose label equals the chat reminder string is clicked, and the other
        // switches keep their state.
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.widget.Switch row = (android.widget.Switch) rows.getChildAt(i);
            if (row.getText().toString().equals(app.getString(R.string.settings_wechat_remind))) row.performClick();
        }
        Notification chat = new Notification.Builder(app, "chat").setContentTitle("Alice").setContentText("Lunch?").build();
        // The notification goes straight to the listener service under the chat app's package
        // name. The frame that results must start with type 2 and carry the title and text joined
        // by a colon.
        Robolectric.setupService(StatusbarMsgNotificationListener.class).onNotificationPosted(new StatusBarNotification("com.tencent.mm",
                "com.tencent.mm", 1, null, Process.myUid(), 0, 0, chat, Process.myUserHandle(), System.currentTimeMillis()));
        FreshWatch.waitFor(500, () -> watch.lastText() != null);
        assertEquals(2, watch.lastText()[0]);
        assertEquals("Alice:Lunch?", text(watch.lastText()));
    }

    @Test
    public void duringASyncTheMessageIsQueuedAndCarriesTheStoredContentAndAppType() throws Exception {
        // With SYNC_CLICK_ENABLE cleared the push is held back: the watch gets nothing until
        // writeNextCommand runs the queue.
        GlobalVariable.SYNC_CLICK_ENABLE = false;
        SPUtil.getInstance().setOtherAppContent("WhatsAppHi");
        // setPackage keeps the broadcast inside the app; the type extra 7 is expected back as the
        // first byte of the queued payload.
        app.sendBroadcast(new Intent("all_app_sms_action_gloryfit").setPackage(app.getPackageName())
                .putExtra("all_app_sms_type_key", 7).putExtra("other_push_content_gloryfit", "WhatsAppHi"));
        // Runs the receiver on the main looper, so that the null check that follows really means
        // that nothing was sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(watch.lastText());
        SyncParameterUtils.getInstance(app).writeNextCommand();
        FreshWatch.waitFor(500, () -> watch.lastPayload(SyncParameterUtils.SYNC_PUSH_OTHER_COMMAND) != null);
        byte[] queued = watch.lastPayload(SyncParameterUtils.SYNC_PUSH_OTHER_COMMAND);
        assertEquals(7, queued[0]);
        assertEquals("WhatsAppHi", text(queued));
    }

    @Test
    public void anIncomingCallRingsTheWatchAfterTheDelayAndTheHangUpEndsIt() throws Exception {
        ViewGroup rows = Robolectric.setupActivity(CallRemindActivity.class).findViewById(R.id.ll_rows);
        rows.getChildAt(0).performClick(); // the reminder
        rows.getChildAt(1).performClick(); // after the phone has rung the delay (3 s)
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+15550101"));
        // The looper is first advanced 2 s and then 1 s more: no call frame may be sent before 3 s
        // of ringing, and the number must arrive once they have passed.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(watch.lastPayload(SyncParameterUtils.SYNC_PUSH_PHONE_COMMAND));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FreshWatch.waitFor(500, () -> watch.lastPayload(SyncParameterUtils.SYNC_PUSH_PHONE_COMMAND) != null);
        // The call frame carries only the number, in UTF-16BE, with no type byte in front.
        assertEquals("+15550101", new String(watch.lastPayload(SyncParameterUtils.SYNC_PUSH_PHONE_COMMAND), StandardCharsets.UTF_16BE));
        // Going idle must send the ring status frame as a single 0 byte.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        FreshWatch.waitFor(500, () -> watch.lastPayload(SyncParameterUtils.SEND_PHONE_RING_STATUS) != null);
        assertArrayEquals(new byte[]{0}, watch.lastPayload(SyncParameterUtils.SEND_PHONE_RING_STATUS));
    }
}
