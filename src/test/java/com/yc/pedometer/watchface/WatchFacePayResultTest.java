/*
 * Checks the WeChat pay round trip under Robolectric. The SDK's IWXAPI must refuse to send a
 * PayReq before registerApp and accept it after. The activity that send starts must be
 * WXPayEntryActivity. The test subscribes itself to the default EventBus only while that activity
 * is created, collects each EventBusWatchFace posted, and expects exactly one pay event whose
 * error code is not success.
 */
package com.yc.pedometer.watchface;

import android.app.Application;
import android.content.Intent;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.gloryfit.wxapi.WXPayEntryActivity;
import com.yc.pedometer.watchface.eventbus.EventBusWatchFace;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The WeChat pay answer reaches the price screen's EventBus event (type 1), and it is not paid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WatchFacePayResultTest {
    /**
     * Filled by onEventBusWatchFace; with the default posting mode, events arrive on the thread
     * that creates the activity, so the list is complete when create() returns.
     */
    private final List<EventBusWatchFace> events = new ArrayList<>();

    @Subscribe
    public void onEventBusWatchFace(EventBusWatchFace event) {
        events.add(event);
    }

    @Test
    public void wechatPayAnswerIsPostedAsPayEventAndNotPaid() {
        Application app = RuntimeEnvironment.getApplication();
        IWXAPI api = WXAPIFactory.createWXAPI(app, "YOUR_WECHAT_APP_ID", true);
        assertFalse("unregistered app must not pay", api.sendReq(new PayReq()));
        api.registerApp("YOUR_WECHAT_APP_ID");
        assertTrue(api.sendReq(new PayReq()));

        // The intent the send produced is read from the application shadow's started activities.
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Registering only around create() keeps events posted elsewhere out of the count.
        EventBus.getDefault().register(this);
        try {
            Robolectric.buildActivity(WXPayEntryActivity.class, answer).create();
        } finally {
            // Unregistering in finally runs even if create() throws, so the shared default bus
            // does not keep this test object subscribed.
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, events.size());
        assertEquals(EventBusWatchFace.EVENT_BUS_WATCH_FACE_PAY, events.get(0).getEventType());
        // An error code of 0 would mean success, so any other value shows the payment did not
        // complete.
        assertTrue("answer must not be success", events.get(0).getErrCode() != 0);
    }
}
