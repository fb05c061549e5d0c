/*
 * Runs the watch-face store screens against a LocalBackend and a StandInWatch bound through
 * ShadowWatchGatt. setUp resets the app's static holders so each test starts fresh, installs the
 * watch, connects to it, and blocks until the watch-face parameters are stored; tearDown closes
 * the backend and disconnects. Each test opens WatchDisplayPriceActivity with a face's JSON as an
 * extra, taps sync or buy, and polls with FreshWatch.waitFor until the watch or the screen shows
 * the outcome.
 */
package com.yc.pedometer.watchface;

import com.yc.pedometer.sdk.FreshWatch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.yc.gloryfit.R;
import com.yc.pedometer.onlinedial.acts.WatchFaceParams;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.watchface.ui.WatchDisplayPriceActivity;

import org.junit.After;
import org.junit.Before;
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

/**
 * With the stand-in watch bound, its watch-face parameters are stored; a free face of the store is
 * downloaded from the backend and sent into a free slot of the watch; a priced face asks for a login
 * before anything is paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class WatchFaceStoreTest {
    private Application app;
    private StandInWatch watch;
    private LocalBackend backend;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = LocalBackend.start();
        // Nulling these static instance fields and clearing MMKV's instances map drops whatever an
        // earlier test left in them.
        ReflectionHelpers.setStaticField(SPUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(com.yc.pedometer.dao.GreenDaoHelper.class, "instance", null);
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(com.tencent.mmkv.MMKV.class, "instances").clear();
        watch = WatchHost.install(app, BluetoothLeService.class);
        ReflectionHelpers.setStaticField(BLEServiceOperate.class, "instance", null);
        BLEServiceOperate.getInstance(app);
        // Runs the work the previous lines queued on the main looper before connect is called.
        shadowOf(Looper.getMainLooper()).idle();
        BLEServiceOperate.getInstance(app).getBleService().connect(StandInWatch.ADDRESS, 20);
        // The first test reads these parameters directly, so setup does not return until they are
        // stored.
        waitFor(() -> SPUtil.getInstance().getWatchFaceParams() != null);
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
        FreshWatch.disconnect(app, 800);
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        FreshWatch.waitFor(800, done);
    }

    private WatchDisplayPriceActivity open(String face) {
        Intent intent = new Intent(app, WatchDisplayPriceActivity.class).putExtra("intent_watch_face_info_key", face);
        // setup() carries the activity through create, start and resume, so its views can be found
        // and clicked.
        return Robolectric.buildActivity(WatchDisplayPriceActivity.class, intent).setup().get();
    }

    @Test
    public void freeFaceIsDownloadedAndSentToAFreeSlot() throws Exception {
        WatchFaceParams params = SPUtil.getInstance().getWatchFaceParams();
        assertEquals(240, params.getWidth());
        assertEquals(4, params.getWatchFaceCount());
        // The resolution string is the width and height joined by "*", here 240 and 240.
        assertEquals("240*240", SPUtil.getInstance().getResolutionWidthHeight());

        // The length matches the face's "capacity" of 3000; (byte)(i * 7) wraps, for example i =
        // 40 gives 280, stored as 24.
        byte[] bin = new byte[3000];
        for (int i = 0; i < bin.length; i++) bin[i] = (byte) (i * 7);
        // The first 8 bytes are overwritten with "ID:2001;", matching the face's bleID.
        System.arraycopy("ID:2001;".getBytes(), 0, bin, 0, 8);
        // The file is served at the same /agps/files path the JSON's resource URL names.
        backend.addAgpsFile("face2001.bin", bin);
        WatchDisplayPriceActivity screen = open("{\"id\":\"9\",\"bleID\":\"2001\",\"title\":\"Blue\",\"capacity\":\"3000\",\"download_num\":\"5\","
                + "\"shape\":\"2\",\"resource\":\"" + backend.url() + "/agps/files/face2001.bin\",\"priceDetail\":[]}");
        // Waits until the watch is connected and sync taps are enabled, so the click happens in
        // that state.
        waitFor(() -> SPUtil.getInstance().getBleConnectStatus() && com.yc.pedometer.column.GlobalVariable.SYNC_CLICK_ENABLE);
        screen.findViewById(R.id.tv_sync_watch_face).performClick();
        waitFor(() -> watch.lastDial() != null);

        // The watch must receive the exact downloaded bytes, and its current face becomes slot 2.
        assertArrayEquals(bin, watch.lastDial());
        assertEquals(2, watch.currentWatchFace);

        // manage: the synced face is chosen and deleted, and the watch's slot that holds it is freed
        assertEquals(3, watch.watchFaces.size());
        // The manage screen is opened only after the label reads "Synced".
        waitFor(() -> "Synced".contentEquals(((android.widget.TextView) screen.findViewById(R.id.tv_sync_watch_face)).getText()));
        com.yc.pedometer.watchface.ui.WatchFaceFreeMoreActivity manage = Robolectric.setupActivity(com.yc.pedometer.watchface.ui.WatchFaceFreeMoreActivity.class);
        // Clicks go in this order: tv_edit, an idle so the list updates, the face's ll_ivBiaoPan,
        // tv_edit again, then the confirm button of the latest dialog.
        manage.findViewById(R.id.tv_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        manage.findViewById(R.id.ll_ivBiaoPan).performClick();
        manage.findViewById(R.id.tv_edit).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // Index 1 of each watch-face entry is compared with the bleID "2001"; once none match, the
        // count must have dropped from 3 to 2.
        waitFor(() -> watch.watchFaces.stream().noneMatch(face -> face[1].equals("2001")));
        assertEquals(2, watch.watchFaces.size());
    }

    /** A free face whose download failed is sent to the watch when sync is tapped again. */
    @Test
    public void freeFaceSyncCanBeRetriedAfterAFailedDownload() throws Exception {
        // No file is served yet, so the first sync's download fails.
        byte[] bin = new byte[3000];
        System.arraycopy("ID:2003;".getBytes(), 0, bin, 0, 8);
        WatchDisplayPriceActivity screen = open("{\"id\":\"10\",\"bleID\":\"2003\",\"title\":\"Green\",\"capacity\":\"3000\",\"download_num\":\"5\","
                + "\"shape\":\"2\",\"resource\":\"" + backend.url() + "/agps/files/face2003.bin\",\"priceDetail\":[]}");
        waitFor(() -> SPUtil.getInstance().getBleConnectStatus() && com.yc.pedometer.column.GlobalVariable.SYNC_CLICK_ENABLE);
        android.widget.TextView sync = screen.findViewById(R.id.tv_sync_watch_face);
        sync.performClick();
        // The label must return to "Sync to watch" and be clickable again before the retry can be
        // tapped.
        waitFor(() -> "Sync to watch".contentEquals(sync.getText()) && sync.isClickable());

        // The file is served only now, so the second tap downloads it and sends it to the watch.
        backend.addAgpsFile("face2003.bin", bin);
        sync.performClick();
        waitFor(() -> watch.lastDial() != null);

        assertArrayEquals("the retried face reaches the watch", bin, watch.lastDial());
        waitFor(() -> "Synced".contentEquals(sync.getText()));
    }

    @Test
    public void pricedFaceAsksForLoginAndStaysUnpaid() {
        // A priced face has a priceDetail entry and no resource URL.
        WatchDisplayPriceActivity screen = open("{\"id\":\"8\",\"bleID\":\"2002\",\"title\":\"Gold\",\"capacity\":\"3000\",\"download_num\":\"5\","
                + "\"shape\":\"1\",\"priceDetail\":[{\"amount\":1.99,\"currency\":\"USD\",\"currencySym\":\"$\"}]}");
        // The sync row is hidden for a face that is not free.
        assertEquals(View.GONE, screen.findViewById(R.id.rlSyncWatch).getVisibility());
        screen.findViewById(R.id.bt_pay_to_buy).performClick();
        // Without a login, tapping buy must not open the payment-method choice; a toast shows
        // instead and the buy button stays visible.
        assertEquals(View.GONE, screen.findViewById(R.id.llSelectPaymentMethod).getVisibility());
        assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bt_pay_to_buy).getVisibility());
    }
}
