package com.yc.pedometer.olv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.FreshWatch;
import com.yc.pedometer.ui.activity.device.OffLineVoiceActivity;
import com.yc.pedometer.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import standin.backend.LocalBackend;
import standin.watch.ShadowWatchGatt;
import standin.watch.StandInWatch;

/**
 * Offline voice: the screen asks the connected watch for its licence state (01F1 AA02); an unlicensed
 * watch gets the licence the authorisation server issues for its id (01F1 AB01), a licensed one is left alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class OffLineVoiceAuthTest {
    private Application app;
    private StandInWatch watch;
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = LocalBackend.start();
        app = RuntimeEnvironment.getApplication();
        watch = FreshWatch.install(app);
    }

    @After
    public void tearDown() throws Exception {
        FreshWatch.disconnect(app, 500);
        backend.close();
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        FreshWatch.waitFor(3000, done);
    }

    private long licenceWrites() {
        // Counts frames whose second and third bytes are F1 and AB and that are longer than four
        // bytes; the first byte is not checked.
        return watch.received().stream().filter(f -> f.length > 4 && (f[1] & 0xFF) == 0xF1 && (f[2] & 0xFF) == 0xAB).count();
    }

    @Test
    public void unlicensedWatchGetsTheServersLicenceOnce() throws Exception {
        // Creating the operate and idling the main looper first lets its pending main-thread setup
        // run before getBleService is used.
        BLEServiceOperate.getInstance(app);
        shadowOf(Looper.getMainLooper()).idle();
        // A zero here keeps the connection's sync from fetching ephemeris, which would otherwise
        // delay the end of the sync.
        watch.functionList[8] = 0; // no ephemeris to fetch
        // The flag is cleared before connecting, so its return to true marks the end of this
        // connection's sync, and the screen opens only after that.
        GlobalVariable.SYNC_CLICK_ENABLE = false;
        BLEServiceOperate.getInstance(app).getBleService().connect(StandInWatch.ADDRESS, 20);
        waitFor(() -> GlobalVariable.SYNC_CLICK_ENABLE);

        Robolectric.buildActivity(OffLineVoiceActivity.class).setup();
        waitFor(() -> watch.olvLicence != null);
        // The device id stored in the auth info comes from the watch, and the licence it received
        // must be 32 uppercase hex characters in ASCII.
        assertEquals("SW01", SPUtil.getInstance().getOlvDeviceAuthInfo().getDeviceId());
        assertTrue(new String(watch.olvLicence, StandardCharsets.US_ASCII).matches("[0-9A-F]{32}"));

        Robolectric.buildActivity(OffLineVoiceActivity.class).setup();
        waitFor(() -> SPUtil.getInstance().getOlvDeviceAuthInfo().getState() == 1);
        // Waits 300 ms so that a second write, if one were sent, would have arrived before the
        // count is taken.
        Thread.sleep(300);
        assertEquals(1, licenceWrites());
    }
}
