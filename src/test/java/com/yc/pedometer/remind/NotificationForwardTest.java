/*
 * Tests that StatusbarMsgNotificationListener turns a posted notification into the app's broadcast
 * for the watch link. These tests use no connected watch and check the broadcasts that Robolectric
 * records. Each test sets the app's switch in SPUtil, posts through the real listener service and
 * filters the recorded intents by action.
 */
package com.yc.pedometer.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.tencent.mmkv.MMKV;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification forwarding as the system drives it: a posted chat notification becomes the app's
 * broadcast to the watch link, if that app's switch is on and the watch is connected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationForwardTest {
    private StatusbarMsgNotificationListener listener;

    @Before
    public void setUp() {
        // MMKV has to be initialized before SPUtil is used. The stored connection status and
        // IS_MESSAGE_PUSH_FINISH_FLAG are then set true before each test, because stored and
        // static values outlive a test.
        MMKV.initialize(RuntimeEnvironment.getApplication());
        SPUtil.getInstance().setBleConnectStatus(true);
        GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG = true;
        listener = Robolectric.setupService(StatusbarMsgNotificationListener.class);
    }

    /**
     * Builds a notification on the "chat" channel with the given title and text, and posts it as
     * if it came from packageName under this process's own uid and user.
     */
    private void post(String packageName, String title, String text) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "chat")
                .setContentTitle(title).setContentText(text).build();
        listener.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null,
                Process.myUid(), 0, 0, notification, Process.myUserHandle(), System.currentTimeMillis()));
    }

    /**
     * Returns, in send order, every broadcast the app has sent so far whose action equals the one
     * asked for.
     */
    private List<Intent> sent(String action) {
        List<Intent> list = new ArrayList<>();
        for (Intent intent : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                list.add(intent);
            }
        }
        return list;
    }

    @Test
    public void wechatMessageGoesToTheWatchWithoutEmoji() {
        SPUtil.getInstance().setWechatRemindSwitch(true);
        // The emoji is written as a surrogate pair. The forwarded content is the title, a colon
        // and the text with the pair removed, so "Lunch? " keeps its trailing space.
        post("com.tencent.mm", "Alice", "Lunch? \uD83D\uDE00");

        List<Intent> intents = sent("wechat_sms_action_gloryfit");
        assertEquals(1, intents.size());
        assertEquals("Alice:Lunch? ", intents.get(0).getStringExtra("wechat_push_content_gloryfit"));
    }

    @Test
    public void switchedOffAppIsNotForwarded() {
        SPUtil.getInstance().setWechatRemindSwitch(false);
        post("com.tencent.mm", "Bob", "Hello");
        // With the switch off the listener sends no broadcast for that action at all, not even an
        // empty one.
        assertTrue(sent("wechat_sms_action_gloryfit").isEmpty());
    }
}
