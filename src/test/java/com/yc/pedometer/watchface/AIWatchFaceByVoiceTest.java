/*
 * Connects the StandInWatch through BluetoothLeService on the ZK platform, then replays two watch
 * actions as notifications and checks how the app answers each. After aiface, LocalBaiduAi's
 * recognized text lands in the AI presenter's mTextToPic. After aidraw, the app draws a face and
 * sends it, and the watch records it as its last dial. BLEServiceOperate and AIWatchProcessing are
 * cleared first so both bind to this test's watch.
 */
package com.yc.pedometer.watchface;

import com.yc.pedometer.sdk.FreshWatch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.yc.pedometer.ble.DevicePlatform;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.data.AIWatchProcessing;
import com.yc.pedometer.utils.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import standin.backend.LocalBackend;
import standin.baidu.LocalBaiduAi;
import standin.watch.ShadowWatchGatt;
import standin.watch.StandInWatch;
import standin.watch.WatchHost;

/** The wearer asks the watch for an AI face by voice (AIWatchProcessing): the words heard go back, and once confirmed the drawn face reaches the watch. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class AIWatchFaceByVoiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // Disconnects, waiting up to 1000 ms, so no link is left when the next test installs its
        // own watch. The lines after it reset platform, face parameters and the service singleton.
        FreshWatch.disconnect(app, 1000);
        SPUtil.getInstance().setSearchConnectDevicePlatform(DevicePlatform.PLATFORM_NORMAL);
        SPUtil.getInstance().setWatchFaceParams(null);
        ReflectionHelpers.setStaticField(BLEServiceOperate.class, "instance", null);
    }

    /**
     * Polls for up to 3000 ms. The lines that follow repeat the condition as an assertion.
     */
    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        FreshWatch.waitFor(3000, done);
    }

    private void watchDoes(StandInWatch watch, String action) {
        // Each frame the watch produces for the action is delivered in order through the linked
        // GATT shadow, as if the watch had notified the phone.
        for (byte[] frame : watch.act(action)) ShadowWatchGatt.linked().notifyFromWatch(frame);
    }

    @Test
    public void spokenWishBecomesAFaceOnTheWatch() throws Exception {
        try (LocalBackend backend = LocalBackend.start(); LocalBaiduAi ai = LocalBaiduAi.start()) {
            SPUtil.getInstance().setSearchConnectDevicePlatform(DevicePlatform.PLATFORM_ZK);
            SPUtil.getInstance().setWatchFaceParams(null); // an earlier test's watch may have left its own: this one's marks the connection
            StandInWatch watch = WatchHost.install(app, BluetoothLeService.class);
            ReflectionHelpers.setStaticField(BLEServiceOperate.class, "instance", null);
            ReflectionHelpers.setStaticField(AIWatchProcessing.class, "instance", null);
            BLEServiceOperate.getInstance(app);
            // Idling runs the service start-up posted by getInstance before connect is called on
            // its service.
            shadowOf(Looper.getMainLooper()).idle();
            BLEServiceOperate.getInstance(app).getBleService().connect(StandInWatch.ADDRESS, 20);
            waitFor(() -> SPUtil.getInstance().getWatchFaceParams() != null);

            watchDoes(watch, "aiface");
            // The presenter is a private field of the AIWatchProcessing singleton. Its mTextToPic
            // holds the text the face will be drawn from.
            Object presenter = ReflectionHelpers.getField(AIWatchProcessing.getInstance(), "aiWatchBgPresenter");
            waitFor(() -> ReflectionHelpers.<String>getField(presenter, "mTextToPic").startsWith("speech of 1000 ms"));
            assertTrue(ReflectionHelpers.<String>getField(presenter, "mTextToPic").startsWith("speech of 1000 ms"));
            watchDoes(watch, "aidraw");
            waitFor(() -> watch.lastDial() != null);
            assertNotNull(watch.lastDial());
            // 240 × 240 pixels at 2 bytes each is 115200, and 4 more bytes gives 115204.
            assertEquals(240 * 240 * 2 + 4, watch.lastDial().length);
        }
    }
}
