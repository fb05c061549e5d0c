/*
 * Tests the BLE connection and command paths of BluetoothLeService, WriteCommandToBLE and
 * DataProcessing against the watch object that FreshWatch installs under the ShadowWatchGatt
 * shadow. Each test starts from fresh singletons and connects through the service of
 * BLEServiceOperate. It then waits until a broadcast or a listener shows the step it needs, and
 * checks the frames the watch received or what SPUtil and the database stored. Each wait runs the
 * main looper for up to 1500 tries of 10 ms, and tearDown drops any link still up so that the next
 * test starts disconnected.
 */
package com.yc.pedometer.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.info.SosCallInfo;
import com.yc.pedometer.listener.OnlineDialListener;
import com.yc.pedometer.listener.RateListener;
import com.yc.pedometer.watchface.bean.WatchFaceSerialNumberInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.watch.ShadowWatchGatt;
import standin.watch.StandInWatch;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class, application = Application.class)
public class WatchConnectTest {
    private Application app;
    private StandInWatch watch;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        watch = FreshWatch.install(app);
    }

    @After
    public void tearDown() throws Exception {
        FreshWatch.disconnect(app, 1500);
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        FreshWatch.waitFor(1500, done);
    }

    /**
     * Getting the BLEServiceOperate instance and idling the main looper makes its service
     * available. A true result from connect does not mean the link is up, so callers still wait
     * for ACTION_GATT_CONNECT.
     */
    private BluetoothLeService connect() throws Exception {
        BLEServiceOperate operate = BLEServiceOperate.getInstance(app);
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothLeService service = operate.getBleService();
        assertNotNull(service);
        assertTrue(service.connect(StandInWatch.ADDRESS, 20));
        return service;
    }

    /**
     * Checks every broadcast the app has sent, working on a copy of the recorded list.
     */
    private boolean sent(String action) {
        List<Intent> sent = new ArrayList<>(shadowOf(app).getBroadcastIntents());
        return sent.stream().anyMatch(i -> action.equals(i.getAction()));
    }

    @Test
    public void connectsAndReadsVersionAndBattery() throws Exception {
        connect();
        // By the time the battery broadcast has arrived, the version and battery are stored and
        // the connect broadcast has been sent as well.
        waitFor(() -> sent(GlobalVariable.READ_BATTERY_ACTION));
        assertEquals("RH08V0102", SPUtil.getInstance().getImgLocalVersion());
        assertEquals(87, SPUtil.getInstance().getBleBatteryValue());
        assertTrue(sent(BluetoothLeService.ACTION_GATT_CONNECT));
        assertTrue(sent(GlobalVariable.READ_BATTERY_ACTION));
    }

    @Test
    public void sosContactsReachTheWatchAndTheScreenHearsBack() throws Exception {
        BluetoothLeService service = connect();
        // The one-element array lets the listener lambda record the status; -1 means no answer has
        // come yet.
        int[] status = {-1};
        service.setSosContactsListener(s -> status[0] = s);
        waitFor(() -> sent(BluetoothLeService.ACTION_GATT_CONNECT));
        WriteCommandToBLE.getInstance(app).syncSosCallContacts(Arrays.asList(new SosCallInfo(1, "Ann", "5550101", 1)));
        waitFor(() -> status[0] != -1);
        assertEquals(1, status[0]);
        byte[] payload = watch.lastPayload(WriteCommandToBLE.CMD_SOS_CONTACTS);
        // The number is read as the last seven ASCII bytes of the payload, which is the length of
        // "5550101".
        assertEquals("5550101", new String(payload, payload.length - 7, 7, StandardCharsets.US_ASCII));
    }

    @Test
    public void aWatchWithAnotherPasswordAsksForIt() throws Exception {
        // A watch password of "4321" makes the connect start PassWordActivity, and no connect
        // broadcast may be sent.
        watch.password = "4321";
        connect();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).peekNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.yc.pedometer.PassWordActivity", started.getComponent().getClassName());
        assertFalse(sent(BluetoothLeService.ACTION_GATT_CONNECT));
    }

    @Test
    public void anUnknownAddressFailsToConnect() throws Exception {
        BluetoothLeService service = connect();
        waitFor(() -> sent(BluetoothLeService.ACTION_GATT_CONNECT));
        // The first link is dropped and its failure broadcast awaited. The history is then
        // cleared, so the next failure check sees only the broadcast caused by the unknown
        // address.
        service.disconnectOnly();
        waitFor(() -> sent(BluetoothLeService.ACTION_GATT_CONNECT_FAILURE));
        shadowOf(app).clearBroadcastIntents();
        assertTrue(service.connect("C0:FF:EE:00:00:09", 20));
        // CONNECTION_STATUS has to return to 0, the value that FreshWatch.install resets it to.
        waitFor(() -> sent(BluetoothLeService.ACTION_GATT_CONNECT_FAILURE) && GlobalVariable.CONNECTION_STATUS == 0);
        assertTrue(sent(BluetoothLeService.ACTION_GATT_CONNECT_FAILURE));
        assertEquals(0, GlobalVariable.CONNECTION_STATUS);
    }

    /**
     * Records every code in arrival order in one list, from onWatchFaceParams and from
     * onlineDialStatus alike, and keeps the last face list; onImageWatchFace is ignored.
     */
    private static class DialListener implements OnlineDialListener {
        final List<Integer> statuses = new ArrayList<>();
        List<WatchFaceSerialNumberInfo> faces;

        @Override
        public <T> void onImageWatchFace(int what, T response) {
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> void onWatchFaceParams(int what, T response) {
            statuses.add(what);
            faces = (List<WatchFaceSerialNumberInfo>) response;
        }

        @Override
        public void onlineDialStatus(int state) {
            statuses.add(state);
        }
    }

    @Test
    public void aWatchFaceGoesToAFreeSlotOfTheWatch() throws Exception {
        BluetoothLeService service = connect();
        DialListener listener = new DialListener();
        service.setOnlineDialListener(listener);
        waitFor(() -> sent(BluetoothLeService.ACTION_GATT_CONNECT));
        WriteCommandToBLE write = WriteCommandToBLE.getInstance(app);
        write.queryAllWatchFaceInfo();
        waitFor(() -> listener.faces != null);
        // The second entry of the queried list must carry BLE id "1002".
        assertEquals("1002", listener.faces.get(1).getBleID());
        // Slot 2 is chosen, and then prepare and send run in that order. The 3000 bytes come from
        // a Random seeded with 7, so every run sends the same data, and the watch must hold
        // exactly those bytes afterwards.
        write.setWhichWatchFace(2);
        write.prepareSendOnlineDialData();
        byte[] dial = new byte[3000];
        new java.util.Random(7).nextBytes(dial);
        write.sendOnlineDialData(dial);
        waitFor(() -> listener.statuses.contains(DataProcessing.ONLINE_DIAL_SEND_OK));
        // Four codes in arrival order, the first of them (26) from the face query. The wait ends
        // as soon as ONLINE_DIAL_SEND_OK is among them.
        assertEquals(Arrays.asList(26, 28, 1, 2), listener.statuses);
        assertArrayEquals(dial, watch.lastDial());
        assertEquals(2, watch.currentWatchFace);
        // Switching to the second face must move the watch's current face to that face's display
        // index.
        write.switchWatchFace(listener.faces.get(1));
        waitFor(() -> listener.statuses.contains(DataProcessing.ONLINE_DIAL_SWITCH_OK));
        assertEquals(listener.faces.get(1).getDisplayIndex(), watch.currentWatchFace);
    }

    @Test
    public void aWatchFaceTooLargeOrInAMissingSlotIsRefused() throws Exception {
        BluetoothLeService service = connect();
        DialListener listener = new DialListener();
        service.setOnlineDialListener(listener);
        waitFor(() -> sent(BluetoothLeService.ACTION_GATT_CONNECT));
        // The watch's size limit is set below the 500 bytes that are sent, and slot 9 is used
        // without any face query beforehand.
        watch.maxDialBytes = 100;
        WriteCommandToBLE write = WriteCommandToBLE.getInstance(app);
        write.setWhichWatchFace(9);
        write.prepareSendOnlineDialData();
        write.sendOnlineDialData(new byte[500]);
        // Waits for exactly three codes. The expected list has no face-query code, because no
        // query was made.
        waitFor(() -> listener.statuses.size() == 3);
        assertEquals(Arrays.asList(29, 1, 4), listener.statuses);
    }

    @Test
    public void anUnpairedCallSideStartsPairingThenTheGuide() throws Exception {
        connect();
        waitFor(() -> sent(BluetoothLeService.ACTION_GATT_CONNECT));
        // isPopupDialog decides the outcome of the same command: false leads to
        // ACTION_START_PAIRING_BT3 and true to ACTION_POPUP_DIALOG. It is set back to false at the
        // end because the static outlives the test.
        GlobalVariable.isPopupDialog = false;
        WriteCommandToBLE.getInstance(app).sendBt3AgreementCommand();
        waitFor(() -> sent(BluetoothLeService.ACTION_START_PAIRING_BT3));
        assertTrue(sent(BluetoothLeService.ACTION_START_PAIRING_BT3));
        GlobalVariable.isPopupDialog = true;
        WriteCommandToBLE.getInstance(app).sendBt3AgreementCommand();
        waitFor(() -> sent(BluetoothLeService.ACTION_POPUP_DIALOG));
        assertTrue(sent(BluetoothLeService.ACTION_POPUP_DIALOG));
        GlobalVariable.isPopupDialog = false;
    }

    @Test
    public void heartRateAndHrvTestsReportTheirValues() throws Exception {
        watch.functionList[10] = 0; // no HRV history, so the test result is the one stored HRV
        connect();
        waitFor(() -> sent(BluetoothLeService.ACTION_GATT_CONNECT));
        int[] rate = {0};
        // The rate listener is set on DataProcessing before the test command is sent; 0 means no
        // rate has been reported yet.
        DataProcessing.getInstance(app).setOnRateListener(new RateListener() {
            @Override
            public void onRateChange(int r) {
                rate[0] = r;
            }

            @Override
            public void onRateDetectStatus(int status) {
            }
        });
        WriteCommandToBLE.getInstance(app).sendRateTestCommand(2);
        waitFor(() -> rate[0] != 0);
        assertEquals(watch.liveRate(), rate[0]);
        int[] hrv = {-1, 0};
        // The HRV listener is set on the BLE service; a result of -1 means no answer yet, and the
        // expected result is 1 with the watch's hrv value.
        BLEServiceOperate.getInstance(app).getBleService().setHrvRealListener((result, info) -> {
            hrv[0] = result;
            hrv[1] = info.getHrv();
        });
        WriteCommandToBLE.getInstance(app).startHrvTest();
        waitFor(() -> hrv[0] != -1);
        assertEquals(1, hrv[0]);
        assertEquals(watch.hrv, hrv[1]);
        // The same value must also be stored, as the first row of all HRV data in ascending order.
        assertEquals(watch.hrv, UTESQLOperate.getInstance(app).queryAllHrvData(" ASC").get(0).getHrv());
    }
}
