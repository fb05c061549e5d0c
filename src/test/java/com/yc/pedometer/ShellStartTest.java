/*
 * Runs the app's start and main-frame paths: splash to login, the consent gate on the login
 * screen, tab navigation, the earphone-scan offer, the quit bar, the Bluetooth pairing guide, and
 * the reconnection of a bound watch. After advancing the main looper by whole seconds, each test
 * reads what was started or shown from Robolectric's shadows: the next started activity, the
 * latest dialog or the latest popup. The app's own timed waits fall inside those advances.
 * LocalBackend is started once, before any test in the class.
 */
package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupWindow;

import com.amap.api.location.AMapLocationClient;
import com.yc.gloryfit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.ui.activity.mine.HealthReportActivity;
import com.yc.pedometer.utils.SPUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.backend.LocalBackend;

/** The start as MyApplication runs it: splash, the first-open login, the main frame's tabs. */
@RunWith(RobolectricTestRunner.class)
public class ShellStartTest {

    /**
     * Runs once for the whole class, before the first test.
     */
    @BeforeClass
    public static void backend() throws Exception {
        LocalBackend.start();
    }

    /**
     * Pops the next started intent and returns its target class name. getComponent is called on
     * the result, so a test that started nothing would fail here with a NullPointerException.
     */
    private static String next() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstOpenGoesThroughLoginWhichNeedsConsentAndRunsTheSetupItGates() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Two seconds cover the splash wait. On a first open this leads to the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(QQandWxLogin.class.getName(), next());

        QQandWxLogin login = Robolectric.buildActivity(QQandWxLogin.class).setup().get();
        // With the consent box unticked, jump starts nothing and the first-open flag stays set.
        login.findViewById(R.id.jump).performClick();
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(SPUtil.getInstance().getFirstOpenApp());

        // After the box is ticked, the same click opens MainActivity, clears the first-open flag
        // and stores LOGIN_STATUS_OTHERS as the login status.
        login.findViewById(R.id.mCheckBox).performClick();
        login.findViewById(R.id.jump).performClick();
        assertEquals(MainActivity.class.getName(), next());
        assertFalse(SPUtil.getInstance().getFirstOpenApp());
        assertEquals(SPUtil.LOGIN_STATUS_OTHERS, SPUtil.getInstance().getLoginStatus());
        new AMapLocationClient(login); // refused before the consent reached the location SDK
    }

    @Test
    public void mainTabsOpenTheHomeCardManagerAndTheMineScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.findViewById(R.id.bottom_layout_homepage).performClick();
        // home_icon_switch on the home tab opens the card manager, and rl_health_report on the
        // mine tab opens the health report.
        main.findViewById(R.id.home_icon_switch).performClick();
        assertEquals(HomeItemManageActivity.class.getName(), next());
        main.findViewById(R.id.bottom_layout_personalcenter).performClick();
        main.findViewById(R.id.rl_health_report).performClick();
        assertEquals(HealthReportActivity.class.getName(), next());
    }

    /**
     * Advances the main looper's clock by whole seconds and runs what falls due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void onlyACallWatchsVersionOffersTheEarphoneScanWhoseConfirmOpensTheScanner() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The connection flag is set first, so the version broadcast is handled as coming from a
        // connected watch. The version RH08V0102 must bring no dialog, while TM08V0102 must bring
        // the earphone dialog.
        SPUtil.getInstance().setBleConnectStatus(true);
        SPUtil.getInstance().setImgLocalVersion("RH08V0102");
        main.sendBroadcast(new Intent(GlobalVariable.READ_BLE_VERSION_ACTION));
        idle(1);
        assertNull(ShadowDialog.getLatestDialog());
        SPUtil.getInstance().setImgLocalVersion("TM08V0102");
        main.sendBroadcast(new Intent(GlobalVariable.READ_BLE_VERSION_ACTION));
        idle(1);
        // Confirming the dialog must add a fragment tagged scan_fragment through the framework
        // fragment manager.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        idle(1);
        assertTrue(main.getFragmentManager().findFragmentByTag("scan_fragment").isAdded());
    }

    @Test
    public void backOpensTheQuitBarWhoseChoicesHideItGoHomeOrQuit() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View bar = main.findViewById(R.id.quit_bar);
        // Back does not leave the screen; it makes the quit bar visible.
        main.onBackPressed();
        idle(1);
        assertEquals(View.VISIBLE, bar.getVisibility());
        main.findViewById(R.id.yc_quit_bar_cancel).performClick();
        idle(1);
        assertEquals(View.GONE, bar.getVisibility());
        // Go-home starts an intent with CATEGORY_HOME. The test goes on clicking the same bar
        // afterwards.
        main.findViewById(R.id.yc_quit_bar_trunback).performClick();
        assertTrue(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        main.findViewById(R.id.yc_quit_bar_quit).performClick(); // the process exit it posts is not run here
        // Quit finishes the activity and leaves the exit-restart-service flag false.
        assertTrue(main.isFinishing());
        assertFalse(SPUtil.getInstance().getExitRestartService());
    }

    @Test
    public void aCallSideStillUnpairedAfterTheAppsPairingGetsTheGuideWhosePairOpensBluetoothSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        try {
            // Starts the pairing step. The 41 seconds of looper time that follow must be enough
            // for isPopupDialog to turn true.
            main.sendBroadcast(new Intent("start_pairing_bt3_action_gloryfit"));
            idle(41);
            assertTrue(GlobalVariable.isPopupDialog);
            main.sendBroadcast(new Intent("popup_dialog_action_gloryfit")); // the watch's answer to the query: still unpaired
            idle(1);
            // The guide is a PopupWindow rather than a Dialog, so it is found through the
            // application shadow's latest popup.
            PopupWindow guide = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(guide.isShowing());
            // Pair opens the system Bluetooth settings and must close the guide.
            guide.getContentView().findViewById(R.id.btn_pair).performClick();
            assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
            assertFalse(guide.isShowing());
        } finally {
            // isPopupDialog is a static flag. Resetting it in finally keeps a failure here from
            // carrying into later tests that run in the same process.
            GlobalVariable.isPopupDialog = false;
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = standin.watch.ShadowWatchGatt.class)
    public void theBoundWatchIsConnectedAgainWhenTheMainScreenOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.yc.pedometer.sdk.FreshWatch.install(app);
        // A saved address plus a bind status of 1 is what MainActivity is expected to reconnect to
        // when it opens.
        SPUtil.getInstance().setLastConnectDeviceAddress(standin.watch.StandInWatch.ADDRESS);
        SPUtil.getInstance().setBindDeviceStatus(1);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Met once the watch is connected, sync clicks are enabled again, and no sync command is
        // left in the queue.
        java.util.function.BooleanSupplier synced = () -> SPUtil.getInstance().getBleConnectStatus() && GlobalVariable.SYNC_CLICK_ENABLE
                && com.yc.pedometer.utils.SyncParameterUtils.getInstance(app).getCommandIndex().isEmpty();
        for (int i = 0; i < 400 && !synced.getAsBoolean(); i++) { // connected, and its sync over before the link is dropped
            // Each round advances looper time by 100 ms and also sleeps 20 ms of real time, so
            // that work on other threads can progress. After 400 rounds the loop stops, and the
            // assertion below reports the result.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(SPUtil.getInstance().getBleConnectStatus());
        // Drops the link so the connection does not carry into later tests.
        com.yc.pedometer.sdk.BLEServiceOperate.getInstance(app).getBleService().disconnectOnly();
    }
}
