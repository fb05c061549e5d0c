/*
 * Sets the StandInWatch's platform to ZK, opens SearchDeviceActivity, advertises the watch and
 * clicks the first listed device to bind it. Once face parameters are stored, the test checks the
 * platform the search recorded. It then opens WatchFaceActivity, expects the second tab to be the
 * image face, and syncs. The watch's last dial is the frame it received, and its length is
 * checked. tearDown disconnects and resets platform, parameters and the service singleton for
 * later tests.
 */
package com.yc.pedometer.watchface;

import com.yc.pedometer.sdk.FreshWatch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;
import com.yc.gloryfit.R;
import com.yc.pedometer.ble.DevicePlatform;
import com.yc.pedometer.ble.SearchDeviceActivity;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.watchface.ui.WatchFaceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import standin.backend.LocalBackend;
import standin.watch.ShadowWatchGatt;
import standin.watch.StandInWatch;
import standin.watch.WatchHost;

/** A watch that advertises the ZK platform is bound from the search; the store then offers the album face, which is built and sent to it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class AlbumWatchFaceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        FreshWatch.disconnect(app, 1000);
        SPUtil.getInstance().setSearchConnectDevicePlatform(DevicePlatform.PLATFORM_NORMAL);
        SPUtil.getInstance().setWatchFaceParams(null);
        ReflectionHelpers.setStaticField(BLEServiceOperate.class, "instance", null);
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls for up to 1000 ms. The assertions that follow check the same result or depend on
        // it.
        FreshWatch.waitFor(1000, done);
    }

    @Test
    public void zkWatchFromTheSearchGetsTheAlbumFace() throws Exception {
        try (LocalBackend backend = LocalBackend.start()) {
            StandInWatch watch = WatchHost.install(app, BluetoothLeService.class);
            // The platform is set before advertising so the search result carries ZK.
            watch.platform = DevicePlatform.PLATFORM_ZK;
            // Clearing the singleton makes getInstance build a service that talks to the watch
            // just installed.
            ReflectionHelpers.setStaticField(BLEServiceOperate.class, "instance", null);
            BLEServiceOperate.getInstance(app);
            SearchDeviceActivity search = Robolectric.buildActivity(SearchDeviceActivity.class).setup().get();
            WatchHost.advertise(app);
            ListView devices = search.findViewById(R.id.lv_device);
            // performItemClick with a null view still runs the list's click handler, here for
            // position 0.
            devices.performItemClick(null, 0, 0);
            waitFor(() -> SPUtil.getInstance().getWatchFaceParams() != null);
            assertEquals(DevicePlatform.PLATFORM_ZK, SPUtil.getInstance().getSearchConnectDevicePlatform());

            WatchFaceActivity store = Robolectric.buildActivity(WatchFaceActivity.class).setup().get();
            TabLayout tabs = store.findViewById(R.id.main_tab);
            // Index 1 is the second tab, which must be the image face once a ZK watch is bound.
            assertEquals(app.getString(R.string.image_watch_face), tabs.getTabAt(1).getText());
            store.findViewById(R.id.tv_sync_watch_face).performClick();
            waitFor(() -> watch.lastDial() != null);
            assertNotNull(watch.lastDial());
            // 240 × 240 pixels at 2 bytes each plus 4 bytes gives 115204.
            assertEquals(240 * 240 * 2 + 4, watch.lastDial().length);
        }
    }
}
