/*
 * Drives the app's activities against a StandInWatch under the ShadowWatchGatt and ClassicSide
 * shadows, advancing the main looper by hand through virtual time. Bound state comes from SPUtil
 * settings (last address, name, bind status) plus bits set in the watch's functionList before
 * MainActivity is built. In tearDown, each test leaves the watch disconnected, the tab singletons
 * cleared and the popup flag reset, so the next test builds its own main screen and dialogs from
 * nothing.
 */
package com.yc.pedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.ble.SearchDeviceActivity;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.sdk.FreshWatch;
import com.yc.pedometer.utils.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.watch.ClassicSide;
import standin.watch.ShadowWatchGatt;
import standin.watch.StandInWatch;

/** The earphones' guide leads to the search that binds them; bound earphones show on the device tab as earphones, without the watch's reminders; a call watch's picker pairs a classic device; a bound call watch's classic side is paired and connected by the app, and unpaired at unbinding. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class)
public class HeadsetTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        FreshWatch.disconnect(app, 500);
        FreshTabs.reset();
        // This flag is static; left true, it would carry over into the next test.
        GlobalVariable.isPopupDialog = false;
    }

    @Test
    public void theGuidesSearchBindsEarphonesWhichTheDeviceTabShowsAsEarphones() throws Exception {
        ScanHeadsetGuiActivity guide = Robolectric.setupActivity(ScanHeadsetGuiActivity.class);
        ((ViewGroup) guide.findViewById(R.id.ll_rows)).getChildAt(1).performClick();
        // The second row of ll_rows must start SearchDeviceActivity; getNextStartedActivity takes
        // it from the shadow's queue of started activities.
        assertEquals(SearchDeviceActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        StandInWatch earphones = FreshWatch.install(app);
        // Sets a bit in functionList[3] before connectAndSync, so it is in place when the watch's
        // functions are synced.
        earphones.functionList[3] |= 0x8000;
        SPUtil.getInstance().setLastConnectDeviceAddress(StandInWatch.ADDRESS);
        // The address plus a bind status of 1 make the app open as bound to this watch.
        SPUtil.getInstance().setBindDeviceStatus(1);
        FreshWatch.connectAndSync(app, earphones);
        // The tabs are cleared again after the sync so that MainActivity builds fresh tabs that
        // read the bound state.
        FreshTabs.reset();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two seconds of virtual time let the main screen's delayed start-up work run before the
        // tab is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        main.findViewById(R.id.bottom_layout_smartplay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, main.findViewById(R.id.rl_call_remind).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_app_remind).getVisibility());
    }

    @Test
    @Config(shadows = {ClassicSide.Discovery.class, ClassicSide.Pairing.class})
    public void theCallWatchsPickerListsThePairedThenTheFoundDevicesAndPairsTheOneTapped() throws Exception {
        FreshWatch.install(app).functionList[5] |= 0x40000;
        // Adds a device that is already bonded, so the picker has an entry under its bonded
        // header.
        ClassicSide.pairedBefore("Car Kit");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SPUtil.getInstance().setBleConnectStatus(true);
        SPUtil.getInstance().setImgLocalVersion("TM08V0102");
        // With BLE connected and an image version stored, the version broadcast brings up a dialog
        // whose confirm button opens the picker fragment tagged scan_fragment.
        main.sendBroadcast(new Intent(GlobalVariable.READ_BLE_VERSION_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ListView list = main.getFragmentManager().findFragmentByTag("scan_fragment").getView().findViewById(R.id.list_devices);
        String[] rows = {"BONDED DEVICES:", "Car Kit", "Available devices", StandInWatch.NAME};
        for (int i = 0; i < rows.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Header rows are plain TextViews; device rows hold their name in R.id.name.
            assertEquals(rows[i], ((TextView) (row instanceof TextView ? row : row.findViewById(R.id.name))).getText().toString());
        }
        // Position 3 is the found device, listed after the Available devices header.
        list.performItemClick(null, 3, 3);
        BluetoothDevice paired = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ClassicSide.ADDRESS);
        FreshWatch.waitFor(500, () -> paired.getBondState() == BluetoothDevice.BOND_BONDED); // the link is opened off the main thread
        assertEquals(BluetoothDevice.BOND_BONDED, paired.getBondState());
        assertTrue(BluetoothAdapter.getDefaultAdapter().getBondedDevices().contains(paired));
    }

    @Test
    @Config(shadows = {ClassicSide.Discovery.class, ClassicSide.Pairing.class, ClassicSide.Calls.class, ClassicSide.Media.class})
    public void aBoundCallWatchsClassicSideIsPairedAndConnectedForCallsAndMediaThenUnpairedAtUnbinding() throws Exception {
        StandInWatch watch = FreshWatch.install(app);
        watch.functionList[5] |= 0x40000;
        SPUtil.getInstance().setLastConnectDeviceAddress(StandInWatch.ADDRESS);
        SPUtil.getInstance().setConnectDeviceName(StandInWatch.NAME);
        SPUtil.getInstance().setBindDeviceStatus(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Index 0 holds the HEADSET proxy and index 1 the A2DP proxy; the listener below fills
        // them.
        BluetoothProfile[] profiles = new BluetoothProfile[2];
        for (int profile : new int[]{BluetoothProfile.HEADSET, BluetoothProfile.A2DP}) {
            adapter.getProfileProxy(app, new BluetoothProfile.ServiceListener() {
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    profiles[profile == BluetoothProfile.HEADSET ? 0 : 1] = proxy;
                }

                public void onServiceDisconnected(int profile) {
                }
            }, profile);
        }
        BluetoothDevice classic = adapter.getRemoteDevice(StandInWatch.ADDRESS);
        // profiles[1] is read at once, so the A2DP proxy must have arrived by now. Each round
        // advances 100 ms of virtual time and sleeps 20 ms of real time for background threads. It
        // runs up to 400 rounds (40 s virtual, 8 s real), until A2DP lists the watch's classic
        // address.
        for (int i = 0; i < 400 && !profiles[1].getConnectedDevices().contains(classic); i++) { // reconnected, its sync asks 145: unpaired
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(watch.bt3Paired);
        assertTrue(profiles[0].getConnectedDevices().contains(classic));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41)); // the query 40 s on finds it paired: no guide
        // The condition never holds, so this only lets 100 ms pass for work off the main thread.
        FreshWatch.waitFor(100, () -> false);
        // Passes when no popup was ever shown or the last one is closed.
        assertTrue(shadowOf(app).getLatestPopupWindow() == null || !shadowOf(app).getLatestPopupWindow().isShowing());

        main.findViewById(R.id.bottom_layout_smartplay).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_bind_status).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        FreshWatch.waitFor(100, () -> false);
        // Six seconds of virtual time let the unbinding unpair the classic side and drop both
        // profile links.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(BluetoothDevice.BOND_NONE, classic.getBondState());
        assertFalse(watch.bt3Paired);
        assertTrue(profiles[0].getConnectedDevices().isEmpty() && profiles[1].getConnectedDevices().isEmpty());
    }
}
