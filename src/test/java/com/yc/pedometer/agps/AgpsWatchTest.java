/*
 * Each test gets a fresh StandInWatch and backend, creates the BLE service, idles the looper,
 * connects and waits until GlobalVariable.SYNC_CLICK_ENABLE turns true again, which marks the end
 * of the connect-time sync. notifyFromWatch plays the first entry of watch.act for "agps" or "gps"
 * back to the app as if the watch sent it. The first test follows the ephemeris file on disk and
 * the status payloads the watch records. The second turns the ephemeris request off, sets
 * permission, privacy and a bindable location service, then steps the looper until a location
 * payload arrives and decodes it.
 */
package com.yc.pedometer.agps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.FreshWatch;
import com.yc.pedometer.sports.service.AmapLocationGpsService;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.nio.file.Files;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.backend.LocalBackend;
import standin.location.LocationHost;
import standin.watch.ShadowWatchGatt;
import standin.watch.StandInWatch;

/**
 * AGPS through the app's BLE path: the sync asks the watch which ephemeris files it needs (196), the
 * app downloads them from the backend, and when the watch asks for the status the app answers
 * prepare or done (197) and then sends the files in 197 packets. During a sport the watch asks for the
 * phone's location: the first fix is announced (199), then the latest one goes out every 3 s (200).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class AgpsWatchTest {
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
        FreshWatch.waitFor(500, done);
    }

    @Test
    public void syncDownloadsTheEphemerisAndTheWatchGetsItWhenItAsks() throws Exception {
        BLEServiceOperate.getInstance(app);
        shadowOf(Looper.getMainLooper()).idle();
        File file = new File(AGPSUtils.getGpsPath(), "ephemeris_gps");
        file.delete(); // the folder outlives the test that filled it
        GlobalVariable.SYNC_CLICK_ENABLE = false; // until the sync ends
        BLEServiceOperate.getInstance(app).getBleService().connect(StandInWatch.ADDRESS, 20);
        // Both must hold: the file has content and the connect-time sync has finished.
        waitFor(() -> file.length() > 0 && GlobalVariable.SYNC_CLICK_ENABLE);
        // The stored ephemeris parameters name exactly one file, the one just downloaded.
        assertEquals(Collections.singletonList("ephemeris_gps"), SPUtil.getInstance().getGPSEphemerisParams().getUrlList());

        // not ready: the app answers "prepare" and asks the watch again, which downloads again
        assertTrue(file.delete());
        // With the file deleted, this status request finds nothing ready, so the app answers
        // prepare and fetches the file again.
        ShadowWatchGatt.linked().notifyFromWatch(watch.act("agps").get(0));
        waitFor(() -> file.length() > 0);
        assertArrayEquals(new byte[]{EphemerisStatus.STATUS_PREPARE}, watch.lastPayload(SyncParameterUtils.SET_EPHEMERIS_STATUS));

        // The second request finds the file present, so the app sends it to the watch.
        ShadowWatchGatt.linked().notifyFromWatch(watch.act("agps").get(0));
        // The wait ends when every file the watch expects has data and the last status payload is
        // a single byte.
        waitFor(() -> !watch.ephemeris.containsValue(null) && watch.lastPayload(SyncParameterUtils.SET_EPHEMERIS_STATUS).length == 1);
        assertArrayEquals(Files.readAllBytes(file.toPath()), watch.ephemeris.get("ephemeris_gps"));
        assertArrayEquals(new byte[]{EphemerisStatus.STATUS_DONE}, watch.lastPayload(SyncParameterUtils.SET_EPHEMERIS_STATUS));
        // No further "agps" request is left for the app to answer.
        assertTrue(watch.act("agps").isEmpty());
    }

    @Test
    public void watchAsksForThePhonesLocationDuringASport() throws Exception {
        BLEServiceOperate.getInstance(app);
        shadowOf(Looper.getMainLooper()).idle();
        watch.functionList[8] = 0; // no ephemeris to fetch
        GlobalVariable.SYNC_CLICK_ENABLE = false;
        BLEServiceOperate.getInstance(app).getBleService().connect(StandInWatch.ADDRESS, 20);
        // Only the end of the sync is awaited, since no ephemeris file is expected here.
        waitFor(() -> GlobalVariable.SYNC_CLICK_ENABLE);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AMapLocationClient.updatePrivacyShow(app, true, true);
        AMapLocationClient.updatePrivacyAgree(app, true);
        // The location service must be bindable and LocationHost.walk must supply fixes before the
        // watch asks for the phone's location.
        LocationHost.bindable(app, AmapLocationGpsService.class);
        LocationHost.walk(app);

        ShadowWatchGatt.linked().notifyFromWatch(watch.act("gps").get(0));
        // Up to 30 one-second steps of looper time leave room for the first fix and the 3 s
        // repeats; the 20 ms sleeps let other threads run.
        for (int i = 0; i < 30 && watch.lastPayload(SyncParameterUtils.SEND_APP_LOCATION_DATA_COMMAND) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        // Status 1 is the announcement of the first fix that precedes the data.
        assertArrayEquals(new byte[]{1}, watch.lastPayload(SyncParameterUtils.SEND_APP_LOCATION_STATUS_COMMAND));
        byte[] fix = watch.lastPayload(SyncParameterUtils.SEND_APP_LOCATION_DATA_COMMAND);
        assertEquals(12, fix.length);
        // Latitude and longitude are big-endian signed ints in millionths of a degree, in the
        // first eight of the twelve bytes. For example, 22540000 / 1e6 gives 22.54, checked within
        // 0.01.
        int lat = (fix[0] & 0xFF) << 24 | (fix[1] & 0xFF) << 16 | (fix[2] & 0xFF) << 8 | (fix[3] & 0xFF);
        int lon = (fix[4] & 0xFF) << 24 | (fix[5] & 0xFF) << 16 | (fix[6] & 0xFF) << 8 | (fix[7] & 0xFF);
        assertEquals(22.54, lat / 1e6, 0.01);
        assertEquals(114.05, lon / 1e6, 0.01);
    }
}
