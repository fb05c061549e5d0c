/*
 * Drives the device tab's QR scan from start to finish. A click on the scan icon starts
 * CaptureNewActivity, that activity's result is fed back to MainActivity, and the test then checks
 * the toast or the bind that follows. The scanned text is supplied through the qr.code system
 * property, set just before the click. tearDown clears the property, disconnects the watch and
 * resets the tabs, so the next test does not inherit them.
 */
package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.yc.gloryfit.R;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.FreshWatch;
import com.yc.pedometer.utils.SPUtil;
import com.yzq.zxinglibrary.android.CaptureNewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.watch.ShadowWatchGatt;
import standin.watch.StandInWatch;

/** The device tab's scan: the scanner's code goes to ScanConnectProcess, which binds the watch the code names. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class QrBindTest {
    /**
     * Shared by scan and tearDown for the shadow lookups and the FreshWatch calls.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // Cleared so that a later scanner is not handed this test's code.
        System.clearProperty("qr.code");
        FreshWatch.disconnect(app, 500);
        FreshTabs.reset();
    }

    private void scan(ActivityController<MainActivity> controller, String code) {
        MainActivity main = controller.get();
        // Set before the click so that the scanner built below can read it.
        System.setProperty("qr.code", code);
        main.findViewById(R.id.iv_qrcode).performClick();
        // The scanner is built from the very intent the click started, and its result code and
        // data are passed back through receiveResult, as the system would on return.
        Intent scan = shadowOf(app).getNextStartedActivity();
        Activity scanner = Robolectric.buildActivity(CaptureNewActivity.class, scan).setup().get();
        shadowOf(main).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        controller.pause().resume(); // back on the main screen
        // One second of looper time lets the result handling, and any toast or bind work posted
        // from it, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aScannedCodeBindsTheWatchItNamesAndACodeNamingNoneGetsTheAppsAnswer() throws Exception {
        FreshWatch.install(app);
        FreshTabs.reset();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Opens the device tab, which holds the iv_qrcode view that scan() clicks.
        main.get().findViewById(R.id.bottom_layout_smartplay).performClick();
        // A URL with no MAC: part names no watch, so the answer is the scan_no_watch_address toast
        // and nothing is bound.
        scan(main, "https://example.invalid/bind?sn=42");
        assertEquals(app.getString(R.string.scan_no_watch_address), ShadowToast.getTextOfLatestToast());

        // The address goes after a MAC: prefix with its colons removed. For example,
        // AA:BB:CC:DD:EE:FF would be scanned as MAC:AABBCCDDEEFF.
        scan(main, "MAC:" + StandInWatch.ADDRESS.replace(":", ""));
        // The bind finishes asynchronously, so the test waits for the status before checking. The
        // last assertion confirms that the live GATT link points at the saved address, not only
        // the preference.
        FreshWatch.waitFor(500, () -> SPUtil.getInstance().getBindDeviceStatus() == 1);
        assertEquals(1, SPUtil.getInstance().getBindDeviceStatus());
        assertEquals(StandInWatch.ADDRESS, SPUtil.getInstance().getLastConnectDeviceAddress());
        assertEquals(StandInWatch.ADDRESS, BLEServiceOperate.getInstance(app).getBleService().mBluetoothGatt.getDevice().getAddress());
    }
}
