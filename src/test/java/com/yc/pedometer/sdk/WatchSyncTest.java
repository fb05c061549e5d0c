/*
 * Tests the whole path between the app's settings screens, its stored data and the watch. Each
 * test starts from fresh singletons with the watch recorded as the bound device, connects and runs
 * the first sync. It then drives an activity, the database or WriteCommandToBLE, and checks the
 * frame the watch last got for a command. The full-sync test goes the other way and checks that
 * the watch's records land in SQLite under today's date. Waits run the main looper for up to 500
 * tries, and tearDown drops the link so that no test leaves a connection behind.
 */
package com.yc.pedometer.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.BtCallActivity;
import com.yc.pedometer.DoNotDisturbActivity;
import com.yc.pedometer.DrinkWaterReminderActivity;
import com.yc.pedometer.Rate24HourSetting;
import com.yc.pedometer.RateCalibrationActivity;
import com.yc.pedometer.RateTimePeriodActivity;
import com.yc.pedometer.SmsRemindActivity;
import com.yc.pedometer.mood.MoodSettingsActivity;
import com.yc.pedometer.remind.StatusbarMsgNotificationListener;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.fragment.FragmentHomePage;
import com.yc.pedometer.hrv.HrvIntervalInfo;
import com.yc.pedometer.info.SevenDayWeatherInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;
import com.yc.pedometer.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import standin.watch.ShadowWatchGatt;
import standin.watch.StandInWatch;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWatchGatt.class, application = Application.class)
public class WatchSyncTest {
    private Application app;
    private StandInWatch watch;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        watch = FreshWatch.install(app);
        watch.functionList[8] = 0; // no AGPS: its download needs MyApplication (AgpsWatchTest covers it)
        // These are set after install, which clears the SPUtil singleton. Connecting is left to
        // each test, so that a test can change a screen or the watch's function list before the
        // watch is connected.
        SPUtil.getInstance().setLastConnectDeviceAddress(StandInWatch.ADDRESS);
        SPUtil.getInstance().setBindDeviceStatus(1);
    }

    @After
    public void tearDown() throws Exception {
        FreshWatch.disconnect(app, 500);
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        FreshWatch.waitFor(500, done);
    }

    private void connectAndSync() throws Exception {
        FreshWatch.connectAndSync(app, watch);
    }

    /**
     * Builds today's date as yyyyMMdd, the key the daily queries use. Calendar.MONTH counts from
     * zero, so a month index of 11 becomes 12.
     */
    private static String today() {
        Calendar c = Calendar.getInstance();
        return String.format(Locale.US, "%04d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void fullSyncLandsTheWatchRecordsInSqlite() throws Exception {
        boolean[] homeCardsReread = {false};
        // A FragmentHomePage subclass is placed in the static instance before connecting, so the
        // test can see that the sync calls setItemVisible on it.
        ReflectionHelpers.setStaticField(FragmentHomePage.class, "instance", new FragmentHomePage() {
            @Override
            public void setItemVisible() {
                homeCardsReread[0] = true;
            }
        });
        connectAndSync();
        // After the sync the flag is back on, the command queue is empty, and the version, battery
        // and connected state are stored.
        assertTrue(homeCardsReread[0]);
        assertTrue(GlobalVariable.SYNC_CLICK_ENABLE);
        assertTrue(SyncParameterUtils.getInstance(app).getCommandIndex().isEmpty());
        assertEquals(watch.version, SPUtil.getInstance().getImgLocalVersion());
        assertEquals(watch.battery, SPUtil.getInstance().getBleBatteryValue());
        assertTrue(SPUtil.getInstance().getBleConnectStatus());
        UTESQLOperate sql = UTESQLOperate.getInstance(app);
        assertEquals(watch.stepsToday(), sql.queryRunWalkInfo(today()).getStep());
        SleepTimeInfo sleep = sql.querySleepInfo(today());
        assertNotNull(sleep);
        assertEquals(150, sleep.getDeepTime());
        assertEquals(watch.rateAt(0), sql.queryHeartRateDayInfo(today()).get(0).getRate());
        assertEquals(watch.highPressureAt(0), sql.queryBloodPressureOneDayInfo(today(), " ASC").get(0).getBPV_H());
        assertEquals(watch.bloodSugarAt(0), sql.queryBloodSugarDate(today(), " ASC").get(0).getBloodSugarValue(), 0.01f);
        assertEquals(watch.hrvAt(0), sql.queryHrvDataByDate(today(), " ASC").get(0).getHrv());
        // Exercise is checked both by day and as the latest type 0 record, against the watch's
        // RUN_STEPS and RUN_METRES.
        assertEquals(StandInWatch.RUN_STEPS, sql.getExciseDataByDate(today()).getStep());
        assertEquals(StandInWatch.RUN_METRES, sql.getLatestExerciseData(0).distance, 0.01f);
        assertEquals(watch.oxygenAt(0), sql.queryOxygenDate(today(), " ASC").get(0).getOxygenValue());
        assertEquals(watch.temperatureAt(0), sql.queryTemperatureDate(today()).get(0).getBodyTemperature(), 0.01f);
        assertEquals(watch.bodyFat, sql.queryBodyFatAll(" ASC").get(0).getBodyFat(), 0.01f);
        assertEquals(watch.hrv, sql.queryEcgAll(" ASC").get(0).getEcgHRV());
        assertEquals(watch.pressureAt(0), sql.queryMoodPressureFatigueDate(today(), " ASC").get(0).getPressureValue());
    }

    @Test
    public void anSmsReachesTheWatchOnceItsReminderIsSwitchedOnOnItsScreen() throws Exception {
        connectAndSync();
        SmsRemindActivity screen = Robolectric.setupActivity(SmsRemindActivity.class);
        // The status text must read "On" before the notification is posted, so the reminder is
        // already on when the notification arrives.
        screen.findViewById(R.id.sms_remind_switch).performClick();
        assertEquals("On", ((TextView) screen.findViewById(R.id.sms_remind_status)).getText().toString());
        Notification sms = new Notification.Builder(app, "sms").setContentTitle("Alice").setContentText("See you at 6").build();
        Robolectric.setupService(StatusbarMsgNotificationListener.class).onNotificationPosted(new StatusBarNotification("com.google.android.apps.messaging",
                "com.google.android.apps.messaging", 1, null, Process.myUid(), 0, 0, sms, Process.myUserHandle(), System.currentTimeMillis()));
        waitFor(() -> watch.lastText() != null);
        byte[] text = watch.lastText();
        // The SMS frame starts with type byte 3 and then holds only the text in UTF-16BE, without
        // the title that the chat frame in MessagePushTest puts in front.
        assertEquals(3, text[0]);
        assertEquals("See you at 6", new String(text, 1, text.length - 1, java.nio.charset.StandardCharsets.UTF_16BE));
    }

    @Test
    public void theBtCallSwitchOpensTheWatchsClassicSide() throws Exception {
        connectAndSync();
        com.yc.pedometer.MainActivity.mBluetoothDeviceBt_3 = null; // no classic side paired yet: the switch starts off
        android.view.ViewGroup rows = Robolectric.setupActivity(BtCallActivity.class).findViewById(R.id.ll_rows);
        // The first row is the call switch, and the watch must get a CMD_BT3_OPEN frame holding
        // the single byte 1.
        rows.getChildAt(0).performClick();
        waitFor(() -> watch.lastPayload(WriteCommandToBLE.CMD_BT3_OPEN) != null);
        assertArrayEquals(new byte[]{1}, watch.lastPayload(WriteCommandToBLE.CMD_BT3_OPEN));
    }

    @Test
    public void anAlarmFromTheDatabaseReachesTheWatch() throws Exception {
        connectAndSync();
        // The alarm is stored first and the command index written after it. The frame repeats the
        // first six saved arguments, 1, 7, 30, 0x7F, 1, 3, and does not contain the label.
        UTESQLOperate.getInstance(app).saveAlarmClock(1, 7, 30, 0x7F, 1, 3, "wake");
        WriteCommandToBLE.getInstance(app).writeCommandIndex(SyncParameterUtils.SYNC_ALARM_COMMAND_01);
        waitFor(() -> watch.lastPayload(SyncParameterUtils.SYNC_ALARM_COMMAND_01) != null);
        assertArrayEquals(new byte[]{1, 7, 30, 0x7F, 1, 3}, watch.lastPayload(SyncParameterUtils.SYNC_ALARM_COMMAND_01));
    }

    @Test
    public void storedWeatherReachesTheWatchLikeTheHrvSetting() throws Exception {
        connectAndSync();
        WriteCommandToBLE write = WriteCommandToBLE.getInstance(app);
        SevenDayWeatherInfo weather = new SevenDayWeatherInfo();
        weather.setTodayTmpCurrent(-3);
        weather.setNowWeatherCode("305");
        weather.setTodayTmpMax(2);
        UTESQLOperate.getInstance(app).saveSevenDayWeather(weather);
        // The weather command is queued and the HRV setting is written after it. The wait is on
        // the HRV frame, so the weather frame has to be there already when that frame arrives.
        write.writeCommandIndex(SyncParameterUtils.SYNC_WEATHER_COMMAND);
        HrvIntervalInfo hrv = new HrvIntervalInfo();
        hrv.setOpen(true);
        hrv.setInterval(300);
        write.setHrvAutoTest(hrv);
        waitFor(() -> watch.lastPayload(SyncParameterUtils.SET_HRV_AUTO_TEST_COMMAND) != null);
        byte[] sent = watch.lastWeather();
        // Worked example: the current -3 fits in one signed byte, code 305 is 0x0131 and is sent
        // high byte first as 1 and 0x31, and the maximum of 2 sits at index 6.
        assertEquals(-3, sent[0]);
        assertEquals(305, (sent[1] & 0xFF) << 8 | sent[2] & 0xFF);
        assertEquals(2, sent[6]);
        // Open is sent as 1, and the 300 interval is 0x012C, sent high byte first as 0x01 and
        // 0x2C.
        assertArrayEquals(new byte[]{1, 0x01, 0x2C}, watch.lastPayload(SyncParameterUtils.SET_HRV_AUTO_TEST_COMMAND));
    }

    /**
     * Waits until the watch's last payload for the command equals the expected bytes and then
     * asserts it. This way an earlier frame of the same command cannot end the wait.
     */
    private void assertReaches(int command, byte[] payload) throws InterruptedException {
        waitFor(() -> java.util.Arrays.equals(payload, watch.lastPayload(command)));
        assertArrayEquals(payload, watch.lastPayload(command));
    }

    private static ViewGroup rows(android.app.Activity screen) {
        return screen.findViewById(R.id.ll_rows);
    }

    /**
     * Waits until the view shows the expected string, so an answer that arrives late is still
     * seen.
     */
    private void assertShows(TextView view, int text) throws InterruptedException {
        waitFor(() -> view.getText().toString().equals(app.getString(text)));
        assertEquals(app.getString(text), view.getText().toString());
    }

    /**
     * Reads the text of the first child of the dialog's content view, which is a TextView in the
     * dialogs checked here.
     */
    private static String textOf(android.app.Dialog dialog) {
        return ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void aReminderSetOnItsScreenReachesTheWatchAndShowsWhenReopened() throws Exception {
        connectAndSync();
        DrinkWaterReminderActivity screen = Robolectric.setupActivity(DrinkWaterReminderActivity.class);
        screen.findViewById(R.id.sitting_remind_switch).performClick();
        // In the expected frame 480 is 0x01E0, sent as 1 and 0xE0, and 1320 is 0x0528, sent as 5
        // and 0x28.
        screen.findViewById(R.id.lunch_break_switch).performClick();
        // on, every 60 min, 08:00 (480) to 22:00 (1320), no lunch break
        assertReaches(SyncParameterUtils.SYNC_DRINK_WATER_REMIND_COMMAND, new byte[]{1, 0, 60, 1, (byte) 0xE0, 5, 0x28, 0});
        // A reopened screen must read the stored state back: the switch is checked and the status
        // reads "On".
        DrinkWaterReminderActivity again = Robolectric.setupActivity(DrinkWaterReminderActivity.class);
        assertTrue(((CheckBox) again.findViewById(R.id.sitting_remind_switch)).isChecked());
        assertEquals("On", ((TextView) again.findViewById(R.id.sitting_remind_status)).getText().toString());
    }

    @Test
    public void aSettingChangedWithoutTheWatchIsToldAndReachesItAtTheNextConnect() throws Exception {
        DoNotDisturbActivity screen = Robolectric.setupActivity(DoNotDisturbActivity.class);
        // With no watch connected the click shows the have_not_connect_ble dialog. The sync of the
        // later connect must then carry the change, with byte 6 of the do-not-disturb frame set to
        // 1.
        rows(screen).getChildAt(4).performClick(); // no vibration
        assertEquals(app.getString(R.string.have_not_connect_ble), textOf(ShadowDialog.getLatestDialog()));
        connectAndSync();
        assertEquals(1, watch.lastPayload(SyncParameterUtils.SYNC_DONOT_DISTURB_COMMAND)[6]);
    }

    @Test
    public void theScheduledHeartRateTestShowsForAWatchWithItAndReachesIt() throws Exception {
        // The test-cycle row stays hidden until the watch reports bit 0x800000 in
        // functionList[10], which is set here before the connect.
        assertFalse(Robolectric.setupActivity(Rate24HourSetting.class).findViewById(R.id.rl_test_circle).isShown());
        watch.functionList[10] |= 0x800000;
        connectAndSync();
        Rate24HourSetting screen = Robolectric.setupActivity(Rate24HourSetting.class);
        screen.findViewById(R.id.bp_auto_test_switch).performClick();
        for (int position : new int[]{1, 3}) { // 30 min, then 120
            // Each pass opens the cycle dialog, picks a wheel position and confirms. Position 1
            // must send 30 and position 3 must send 120 in the last byte.
            screen.findViewById(R.id.rl_test_circle).performClick();
            ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.passw_1)).setCurrentItem(position);
            ShadowDialog.getLatestDialog().findViewById(R.id.comfire).performClick();
            assertReaches(SyncParameterUtils.SYNC_RATE_TIMED_TEST_COMMAND, new byte[]{1, 0, (byte) (position == 1 ? 30 : 120)});
        }
        // This switch is on its own screen. In the expected frame 480 is 0x01E0 and 1260 is
        // 0x04EC, each sent high byte first.
        Robolectric.setupActivity(RateTimePeriodActivity.class).findViewById(R.id.time_period_switch).performClick();
        assertReaches(SyncParameterUtils.SYNC_RATE_TIME_PERIOD_COMMAND, new byte[]{1, 1, (byte) 0xE0, 4, (byte) 0xEC}); // 08:00 to 21:00
        // A newly opened Rate24HourSetting must show both settings: the 120 min cycle as "Every 2
        // h" and the stored period.
        screen = Robolectric.setupActivity(Rate24HourSetting.class);
        assertEquals("Every 2 h", ((TextView) screen.findViewById(R.id.cycle_value)).getText().toString());
        assertEquals("08:00~21:00", ((TextView) screen.findViewById(R.id.time_period_value)).getText().toString());
    }

    @Test
    public void theWatchsCalibrationAnswersShowOnItsScreen() throws Exception {
        connectAndSync();
        RateCalibrationActivity screen = Robolectric.setupActivity(RateCalibrationActivity.class);
        // Row 0 is the status text, and the clicks below use rows 1 and 2 to start and to stop.
        TextView status = (TextView) rows(screen).getChildAt(0);
        rows(screen).getChildAt(2).performClick(); // stop before a start
        assertShows(status, R.string.rate_calibration_fail);
        rows(screen).getChildAt(1).performClick();
        assertShows(status, R.string.rate_calibration_started);
        // After the start, the watch itself records the calibration state as "calibrating".
        assertEquals("calibrating", watch.rateCalibration);
    }

    @Test
    public void moodOnAndOffReachTheWatchAsTwoFramesOfItsMoodCommand() throws Exception {
        connectAndSync();
        MoodSettingsActivity screen = Robolectric.setupActivity(MoodSettingsActivity.class);
        // The same row toggles mood testing. Each click sends a frame whose third byte is 1 and
        // then 0, while the other bytes stay the same.
        rows(screen).getChildAt(0).performClick();
        assertReaches(SyncParameterUtils.SYNC_MOOD_AUTOMATIC_TEST_COMMAND, new byte[]{68, 0x03, 1, 0, 0});
        rows(screen).getChildAt(0).performClick();
        assertReaches(SyncParameterUtils.SYNC_MOOD_AUTOMATIC_TEST_COMMAND, new byte[]{68, 0x03, 0, 0, 0});
    }
}
