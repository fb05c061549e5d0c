package com.yc.pedometer.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.watch.ShadowWatchGatt;
import standin.watch.StandInWatch;
import standin.watch.WatchHost;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class, application = Application.class)
public class WatchConnectTest {
    private Application app;
    private StandInWatch watch;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        watch = WatchHost.install(app, BluetoothLeService.class);
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectsAndReadsVersion() throws Exception {
        BLEServiceOperate operate = BLEServiceOperate.getInstance(app);
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothLeService service = operate.getBleService();
        assertNotNull(service);
        assertTrue(service.connect(StandInWatch.ADDRESS, 20));
        waitFor(() -> watch.version.equals(DataProcessing.getInstance(app).getBleVersion()));
        assertEquals("RH08V0102", DataProcessing.getInstance(app).getBleVersion());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertTrue(sent.stream().anyMatch(i -> BluetoothLeService.ACTION_GATT_CONNECT.equals(i.getAction())));
    }
}
