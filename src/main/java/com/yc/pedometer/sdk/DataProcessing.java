/*
 * Parses byte frames sent by a Bluetooth LE wearable and turns them into stored records, saved
 * preferences, app-local broadcasts and listener callbacks. dealWithFrame routes each frame by its
 * first byte: command replies go to dealWithReply, device-initiated events go to dealWithEvent,
 * and 0xEC frames go to the hourly step-history accumulator. One shared instance owns a
 * main-thread Handler for UI callbacks and a background "BleSync" thread on which the parameter
 * sync queue moves forward. SyncParameterUtils drives that queue with this class:
 * onQueueCommandWritten records the command awaiting a reply and arms a timeout, either a final
 * matching reply or that timeout calls nextQueueCommand, and commandPayload builds each entry's
 * bytes.
 */
package com.yc.pedometer.sdk;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.yc.pedometer.agps.AGPSUtils;
import com.yc.pedometer.agps.EphemerisParams;
import com.yc.pedometer.agps.EphemerisRequired;
import com.yc.pedometer.agps.SportGpsModelUtil;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.fragment.FragmentHomePage;
import com.yc.pedometer.info.SevenDayWeatherInfo;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.hrv.HrvInfo;
import com.yc.pedometer.listener.QuickSwitchListener;
import com.yc.pedometer.listener.RateListener;
import com.yc.pedometer.listener.RateOf24HourRealTimeListener;
import com.yc.pedometer.sports.db.DataRepo;
import com.yc.pedometer.log.LogConnect;
import com.yc.pedometer.log.LogSync;
import com.yc.pedometer.mood.MoodCommandUtil;
import com.yc.pedometer.utils.CommandTimeOut;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;
import com.yc.pedometer.utils.connect.UteBleStressTestManager;

import com.yc.pedometer.onlinedial.acts.SingleFileRequired;
import com.yc.pedometer.onlinedial.acts.WatchFaceParams;
import com.yc.pedometer.watchface.bean.WatchFaceSerialNumberInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 解析手表上报的数据帧
 */
public class DataProcessing {
    private static final String TAG = "DataProcessing";
    //表盘状态(OnlineDialListener)
    public static final int ONLINE_DIAL_START_SEND = 1;
    public static final int ONLINE_DIAL_SEND_OK = 2;
    public static final int ONLINE_DIAL_CRC_FAIL = 3;
    public static final int ONLINE_DIAL_TOO_LARGE = 4;
    /**
     * ONLINE_DIAL_PARAMS_OK is the "what" code sent with the parsed watch-face list through
     * dialParams; the other codes go out through dialStatus, so receivers compare against these
     * exact values and renumbering them changes what listeners see.
     */
    public static final int ONLINE_DIAL_PARAMS_OK = 26;
    public static final int ONLINE_DIAL_QUERY_FAIL = 27;
    public static final int ONLINE_DIAL_SET_INDEX_OK = 28;
    public static final int ONLINE_DIAL_SET_INDEX_FAIL = 29;
    public static final int ONLINE_DIAL_SWITCH_OK = 32;
    public static final int ONLINE_DIAL_SWITCH_FAIL = 33;
    //主动上报事件
    public static final int EVENT_REAL_TIME_STEP = 0x02;
    //应答状态：还有数据
    public static final int STATUS_MORE = 1;
    /**
     * Event codes are compared with the second byte of a frame whose first byte is
     * WriteCommandToBLE.HEAD_EVENT; dealWithEvent ignores any code not listed here.
     */
    public static final int EVENT_REAL_TIME_RATE = 0x03;
    public static final int EVENT_QUICK_SWITCH = 0x04;
    public static final int EVENT_BT3_PAIRING = 0x05;
    public static final int EVENT_MUSIC_CONTROL = 0x06;
    public static final int EVENT_HRV_RESULT = 0x07;
    public static final int EVENT_EPHEMERIS_REQUIRED = 0x08;
    public static final int EVENT_REQUEST_APP_LOCATION = 0x09;
    public static final int EVENT_IMAGE_FILE_REQUIRED = 0x0A;
    private static DataProcessing instance;
    /**
     * Holds the application context when one is available (see getInstance), so the long-lived
     * singleton does not pin an Activity; it is also used to send broadcasts and open the database
     * helpers.
     */
    private final Context mContext;
    /**
     * Both heart-rate listeners get every real-time rate event; each slot holds one listener, and
     * a new setter call replaces the old one.
     */
    private RateOf24HourRealTimeListener mRateOf24HourListenerRateDetailsActivity;
    private RateOf24HourRealTimeListener mRateOf24HourListenerS;
    private QuickSwitchListener mQuickSwitchListener;
    private RateListener mRateListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the "BleSync" thread created in the constructor; posting queue work here serialises
     * writeNextCommand calls so two queue steps never run at once.
     */
    private final Handler mSyncHandler;
    //队列指令等待应答的时间
    private static final long QUEUE_COMMAND_TIME_OUT = 6000L;
    /**
     * Queue index whose reply is awaited, or SYNC_NONE_COMMAND when nothing is pending; it is read
     * and written by the timeout runnable, the sync thread and whichever thread delivers frames,
     * and volatile makes each write visible to the others.
     */
    private volatile int mPendingQueueCommand = SyncParameterUtils.SYNC_NONE_COMMAND;
    /**
     * Overwritten, not added to, by each real-time step event, so it mirrors the device's running
     * total until reSetSteps clears it.
     */
    private int mRealTimeSteps = 0;
    //计步历史
    private String mStepCalendar;
    /**
     * Per-hour step totals indexed 0..23, allocated when an EC01 frame starts a session, filled by
     * EC02 frames and saved and released by EC03; a non-null mStepCalendar marks a session in
     * progress.
     */
    private int[] mWalkHourSteps;
    private int[] mRunHourSteps;

    /**
     * Private so the only way in is getInstance; the background thread started here lives as long
     * as the singleton and backs mSyncHandler.
     */
    private DataProcessing(Context context) {
        mContext = context;
        HandlerThread thread = new HandlerThread("BleSync");
        thread.start();
        mSyncHandler = new Handler(thread.getLooper());
    }

    /**
     * Synchronized so two concurrent first calls cannot create two instances, each with its own
     * sync thread; after the first call the context argument is ignored.
     */
    public static synchronized DataProcessing getInstance(Context context) {
        if (instance == null) {
            instance = new DataProcessing(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Each setter fills a single slot; passing null clears it, and the event handlers check for
     * null before calling.
     */
    public void setOnRateOf24HourListenerRateDetailsActivity(RateOf24HourRealTimeListener listener) {
        mRateOf24HourListenerRateDetailsActivity = listener;
    }

    public void setOnRateOf24HourListenerS(RateOf24HourRealTimeListener listener) {
        mRateOf24HourListenerS = listener;
    }

    public void setOnQuickSwitchListener(QuickSwitchListener listener) {
        mQuickSwitchListener = listener;
    }

    public void setOnRateListener(RateListener listener) {
        mRateListener = listener;
    }

    /**
     * 跨天时清零实时步数
     */
    public void reSetSteps() {
        // Only clears the cached value; the next EVENT_REAL_TIME_STEP frame replaces it with
        // whatever total the device reports.
        mRealTimeSteps = 0;
    }

    public int getRealTimeSteps() {
        return mRealTimeSteps;
    }

    /**
     * GATT 准备好后发起密码校验
     */
    void onConnected(String address, int mtu) {
        LogSync.i(TAG, "onConnected " + address + ",mtu=" + mtu);
        // Subtracts the 3-byte ATT write header from the negotiated MTU to get the largest payload
        // per write, e.g. mtu 247 gives 244 bytes. The secret key is then sent; its reply arrives
        // in dealWithReply under CMD_PASSWORD, which starts the connect sync queue on success.
        SPUtil.getInstance().setMaxCommunicationLength(mtu - 3);
        WriteCommandToBLE.getInstance(mContext).sendSecretKey();
    }

    void onDisconnected(boolean wasConnected, boolean manual) {
        // wasConnected and manual are only logged; every disconnect resets state the same way.
        LogSync.i(TAG, "onDisconnected wasConnected=" + wasConnected + ",manual=" + manual);
        // Cancelling the timer and clearing the pending command together stop a timeout armed
        // before the link dropped from advancing a queue that removeCommandAll has just emptied.
        CommandTimeOut.getInstance().cancelCommandTimeOut();
        mPendingQueueCommand = SyncParameterUtils.SYNC_NONE_COMMAND;
        SyncParameterUtils.getInstance(mContext).removeCommandAll();
        // Status 0 here matches the 2 set after password success; SYNC_CLICK_ENABLE goes back to
        // true so a later connect or manual action can start work again.
        GlobalVariable.CONNECTION_STATUS = 0;
        GlobalVariable.SYNC_CLICK_ENABLE = true;
        SPUtil.getInstance().setBleConnectStatus(false);
        broadcast(BluetoothLeService.ACTION_GATT_CONNECT_FAILURE);
        UteBleStressTestManager.getInstance().onBluetoothLeServiceConnectStateChange(0);
    }

    private void broadcast(String action) {
        // Restricting the Intent to this app's package means only this app's receivers get the
        // action.
        mContext.sendBroadcast(new Intent(action).setPackage(mContext.getPackageName()));
    }

    void onCharacteristicWrite(BluetoothGattCharacteristic characteristic, int status) {
    }

    void onWeChatPayData(BluetoothGattCharacteristic characteristic, byte[] data) {
    }

    void onSyncQueueEnd() {
        // Clears the pending command and timer so no late timeout fires after the queue has
        // finished, then lets the UI start syncs again.
        LogSync.i(TAG, "同步完成");
        mPendingQueueCommand = SyncParameterUtils.SYNC_NONE_COMMAND;
        CommandTimeOut.getInstance().cancelCommandTimeOut();
        GlobalVariable.SYNC_CLICK_ENABLE = true;
        //同步的记录已入库，首页卡片重新读取
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                FragmentHomePage.getInstance().setItemVisible();
            }
        });
        com.yc.pedometer.gptapi.GptApiUtils.getInstance().syncFinishInit();
    }

    /**
     * 队列中的一条指令已写出，等待应答；手表没有应答时超时后继续下一条
     */
    void onQueueCommandWritten(final int commandIndex) {
        // Stored before the timer is armed, so the timeout runnable's comparison sees this index.
        mPendingQueueCommand = commandIndex;
        CommandTimeOut.getInstance().startCommandTimeOut(new Runnable() {
            @Override
            public void run() {
                // Compares against the index captured for this timer so a stale timeout does
                // nothing: if command 5 is written and its final reply arrives after two seconds,
                // nextQueueCommand resets the pending value, and when the timer fires at six
                // seconds 5 no longer matches and nothing happens.
                if (mPendingQueueCommand == commandIndex) {
                    LogSync.i(TAG, "指令超时 = " + commandIndex);
                    nextQueueCommand();
                }
            }
        }, QUEUE_COMMAND_TIME_OUT);
    }

    /**
     * Lets other classes in the package run work on the same serial thread as queue writes, so it
     * is ordered with them.
     */
    void runOnSyncThread(Runnable runnable) {
        mSyncHandler.post(runnable);
    }

    private void nextQueueCommand() {
        // Clears the pending command and cancels the timer before posting, so the reply and the
        // timeout cannot both advance the queue for the same command; the write itself happens on
        // the sync thread.
        mPendingQueueCommand = SyncParameterUtils.SYNC_NONE_COMMAND;
        CommandTimeOut.getInstance().cancelCommandTimeOut();
        mSyncHandler.post(new Runnable() {
            @Override
            public void run() {
                SyncParameterUtils.getInstance(mContext).writeNextCommand();
            }
        });
    }

    /**
     * 同步队列指令的参数
     */
    byte[] commandPayload(int commandIndex) {
        // Builds the bytes for one queue entry when it is about to be written, reading current
        // preferences and database rows, so the latest saved settings reach the device rather than
        // values captured at queue time. The weather case returns null when no forecast is stored.
        WriteCommandToBLE write = WriteCommandToBLE.getInstance(mContext);
        switch (commandIndex) {
            case SyncParameterUtils.SYNC_TIME_COMMAND:
                // Uses the phone's clock at the moment of writing, so a queue delayed by timeouts
                // still sends the current time.
                return WriteCommandToBLE.timePayload(Calendar.getInstance());
            case SyncParameterUtils.SYNC_BAND_PARAMETER_COMMAND:
                return write.bandParameterPayload();
            case SyncParameterUtils.SYNC_SOS_CALL_COMMAND:
                return WriteCommandToBLE.sosPayload(UTESQLOperate.getInstance(mContext).querySosCallAll());
            case SyncParameterUtils.SYNC_WEATHER_COMMAND:
                SevenDayWeatherInfo weather = UTESQLOperate.getInstance(mContext).querySevenDayWeather();
                return weather == null ? null : WriteCommandToBLE.weatherPayload(weather);
            case SyncParameterUtils.SYNC_PUSH_QQ_COMMAND:
                return WriteCommandToBLE.textPayload(SPUtil.getInstance().getQqContent(), 1);
            case SyncParameterUtils.SYNC_PUSH_WECHAT_COMMAND:
                return WriteCommandToBLE.textPayload(SPUtil.getInstance().getWechatContent(), 2);
            case SyncParameterUtils.SYNC_PUSH_OTHER_COMMAND:
                return WriteCommandToBLE.textPayload(SPUtil.getInstance().getOtherAppContent(), SPUtil.getInstance().getOtherAppType());
            case SyncParameterUtils.SYNC_PUSH_PHONE_COMMAND:
                // UTF-16BE gives two bytes per basic character, so "Hi" becomes 00 48 00 69.
                return SPUtil.getInstance().getPhonePushContent().getBytes(StandardCharsets.UTF_16BE);
            case SyncParameterUtils.SET_HRV_AUTO_TEST_COMMAND:
                return WriteCommandToBLE.hrvAutoTestPayload(SPUtil.getInstance().getHrvAutoSwitch(), SPUtil.getInstance().getHrvAutoInterval());
            case SyncParameterUtils.SET_HRV_TIME_PERIOD_COMMAND:
                return WriteCommandToBLE.timePeriodPayload(SPUtil.getInstance().getHrvTimePeriodSwitch(),
                        SPUtil.getInstance().getHrvAutoStartTime(), SPUtil.getInstance().getHrvAutoEndTime());
            case SyncParameterUtils.SYNC_UNIT_COMMAND:
                return write.unitPayload();
            case SyncParameterUtils.SYNC_BAND_LANGUAGE_COMMAND:
                return write.bandLanguagePayload();
            case SyncParameterUtils.SYNC_EVENT_COMMAND_01:
            case SyncParameterUtils.SYNC_EVENT_COMMAND_02:
            case SyncParameterUtils.SYNC_EVENT_COMMAND_03:
            case SyncParameterUtils.SYNC_EVENT_COMMAND_04:
            case SyncParameterUtils.SYNC_EVENT_COMMAND_05:
            case SyncParameterUtils.SYNC_EVENT_COMMAND_06:
            case SyncParameterUtils.SYNC_EVENT_COMMAND_07:
            case SyncParameterUtils.SYNC_EVENT_COMMAND_08:
                // The slot number is the command's position in getEventCommands plus one:
                // SYNC_EVENT_COMMAND_03 at list index 2 sends slot 3, and a command missing from
                // the list yields 0.
                return write.eventPayload(SyncParameterUtils.getInstance(mContext).getEventCommands().indexOf(commandIndex) + 1);
            case SyncParameterUtils.BP_BLE_SET_TIMED_TEST_BP_COMMAND:
                return WriteCommandToBLE.bpTimedTestPayload(UTESQLOperate.getInstance(mContext).queryBpTimedTestAll());
            case SyncParameterUtils.SYNC_TIME_ZONE_COMMAND:
                return WriteCommandToBLE.timeZonePayload(UTESQLOperate.getInstance(mContext).queryTimeZoneAll());
            case SyncParameterUtils.SEND_CUSTOMIZE_SMS_COMMAND:
                return WriteCommandToBLE.customizeSmsPayload(UTESQLOperate.getInstance(mContext).queryCustomizeSmsAll());
            case SyncParameterUtils.SYNC_END_CALL_REPLY_SMS_SWITCH_COMMAND:
                return WriteCommandToBLE.switchPayload(SPUtil.getInstance().getEndCallReplySmsSwitch());
            case SyncParameterUtils.BLOODPRESSURE_AUTO_DAY_COMMAND:
                return WriteCommandToBLE.bpDayPayload(SPUtil.getInstance().getBpDayAutoStartTime());
            case SyncParameterUtils.BLOODPRESSURE_MORNING_COMMAND:
                return WriteCommandToBLE.switchPayload(SPUtil.getInstance().getBpMorningAutoSwitch());
            case SyncParameterUtils.BLOODPRESSURE_AUTO_Night_COMMAND:
                return WriteCommandToBLE.minutesPayload(SPUtil.getInstance().getBpNightAutoStartTime(), SPUtil.getInstance().getBpNightAutoEndTime());
            case SyncParameterUtils.BLOODPRESSURE_AUTO_COMMAND:
                return WriteCommandToBLE.switchPayload(SPUtil.getInstance().getBloodPressureAutoSwitch());
            case SyncParameterUtils.SYNC_BP_AUTOMATIC_TEST_COMMAND:
                // Blood pressure, heart rate, oxygen and temperature automatic tests reuse the HRV
                // switch-plus-interval builder, and the time-period cases reuse timePeriodPayload,
                // so all these settings share one byte layout on the wire.
                return WriteCommandToBLE.hrvAutoTestPayload(SPUtil.getInstance().getBpAutoSwitch(), SPUtil.getInstance().getBpAutoInterval());
            case SyncParameterUtils.SYNC_BP_TIME_PERIOD_COMMAND:
                return WriteCommandToBLE.timePeriodPayload(SPUtil.getInstance().getBpTimePeriodSwitch(),
                        SPUtil.getInstance().getBpAutoStartTime(), SPUtil.getInstance().getBpAutoEndTime());
            case SyncParameterUtils.SYNC_SIT_REMIND_COMMAND:
                return WriteCommandToBLE.remindPayload(SPUtil.getInstance().getSittingRemindSwitch(), SPUtil.getInstance().getSittingRemindTime(),
                        SPUtil.getInstance().getSitReminderFromHour(), SPUtil.getInstance().getSitReminderFromMinute(),
                        SPUtil.getInstance().getSitReminderToHour(), SPUtil.getInstance().getSitReminderToMinute(), false);
            case SyncParameterUtils.SYNC_DRINK_WATER_REMIND_COMMAND:
                return WriteCommandToBLE.remindPayload(SPUtil.getInstance().getDrinkWaterRemindSwitch(), SPUtil.getInstance().getDrinkWaterRemindTime(),
                        SPUtil.getInstance().getDrinkWaterReminderFromHour(), SPUtil.getInstance().getDrinkWaterReminderFromMinute(),
                        SPUtil.getInstance().getDrinkWaterReminderToHour(), SPUtil.getInstance().getDrinkWaterReminderToMinute(),
                        SPUtil.getInstance().getDrinkWaterRemindLunchBreakSwitch());
            case SyncParameterUtils.SYNC_WASH_HANDS_REMIND_COMMAND:
                return WriteCommandToBLE.remindPayload(SPUtil.getInstance().getWashHandsRemindSwitch(), SPUtil.getInstance().getWashHandsRemindTime(),
                        SPUtil.getInstance().getWashHandsReminderFromHour(), SPUtil.getInstance().getWashHandsReminderFromMinute(),
                        SPUtil.getInstance().getWashHandsReminderToHour(), SPUtil.getInstance().getWashHandsReminderToMinute(),
                        SPUtil.getInstance().getWashHandsRemindLunchBreakSwitch());
            case SyncParameterUtils.SYNC_DONOT_DISTURB_COMMAND:
                return WriteCommandToBLE.doNotDisturbPayload(SPUtil.getInstance());
            case SyncParameterUtils.SYNC_HV_SCREEN_COMMAND:
                return WriteCommandToBLE.switchPayload(SPUtil.getInstance().getRaiseHandBrightScreenSwitch());
            case SyncParameterUtils.SYNC_WRIST_DETECTION_SWITCH_COMMAND:
                return WriteCommandToBLE.switchPayload(SPUtil.getInstance().getWristDetectionSwitch());
            case SyncParameterUtils.SYNC_DYNAMIC_RATE_COMMAND:
                //1 静态心率，2 动态心率
                return new byte[]{(byte) (SPUtil.getInstance().getDynamicRateSwith() ? 2 : 1)};
            case SyncParameterUtils.SYNC_TIMED_TEST_RATE_COMMAND:
                return WriteCommandToBLE.hrvAutoTestPayload(SPUtil.getInstance().getTimedTestRateSwitch(), SPUtil.getInstance().getTimedTestRateValue());
            case SyncParameterUtils.SYNC_RATE_TIMED_TEST_COMMAND:
                return WriteCommandToBLE.hrvAutoTestPayload(SPUtil.getInstance().getRateAutoSwitch(), SPUtil.getInstance().getRateAutoInterval());
            case SyncParameterUtils.SYNC_RATE_TIME_PERIOD_COMMAND:
                return WriteCommandToBLE.timePeriodPayload(SPUtil.getInstance().getRateTimePeriodSwitch(),
                        SPUtil.getInstance().getRateAutoStartTime(), SPUtil.getInstance().getRateAutoEndTime());
            case SyncParameterUtils.SYNC_OXYGEN_AUTOMATIC_TEST_COMMAND:
                return WriteCommandToBLE.hrvAutoTestPayload(SPUtil.getInstance().getOxygenAutoSwitch(), SPUtil.getInstance().getOxygenAutoInterval());
            case SyncParameterUtils.SYNC_OXYGEN_TIME_PERIOD_COMMAND:
                return WriteCommandToBLE.timePeriodPayload(SPUtil.getInstance().getOxygenTimePeriodSwitch(),
                        SPUtil.getInstance().getOxygenAutoStartTime(), SPUtil.getInstance().getOxygenAutoEndTime());
            case SyncParameterUtils.SYNC_TEMPERATURE_AUTOMATICTEST_INTERVAL_COMMAND:
                return WriteCommandToBLE.hrvAutoTestPayload(SPUtil.getInstance().getTemperatureAutoSwitch(), SPUtil.getInstance().getTemperatureAutoInterval());
            case SyncParameterUtils.SYNC_TEMPERATURE_TIME_PERIOD_COMMAND:
                return WriteCommandToBLE.timePeriodPayload(SPUtil.getInstance().getTemperatureTimePeriodSwitch(),
                        SPUtil.getInstance().getTemperatureAutoStartTime(), SPUtil.getInstance().getTemperatureAutoEndTime());
            case SyncParameterUtils.SYNC_MAX_MIN_ALARM_TEMPERATURE_COMMAND:
                return WriteCommandToBLE.temperatureAlarmPayload(SPUtil.getInstance().getTemperatureHighAlarmSwitch(), SPUtil.getInstance().getTemperatureHighAlarm());
            case SyncParameterUtils.SYNC_MOOD_AUTOMATIC_TEST_COMMAND:
                // The mood automatic test passes 0 as its second argument and sends only the
                // switch from preferences.
                return MoodCommandUtil.getInstance().getMoodComandAutoTest(SPUtil.getInstance().getMoodAutoSwitch(), 0);
            case SyncParameterUtils.SYNC_MOOD_TIME_PERIOD_COMMAND:
                return MoodCommandUtil.getInstance().getMoodComandTimePeriod(SPUtil.getInstance().getMoodTimePeriodSwitch(),
                        SPUtil.getInstance().getMoodAutoStartTime(), SPUtil.getInstance().getMoodAutoEndTime());
            default:
                // Unlisted indices are first looked up among alarm commands, whose position plus
                // one is the alarm number, so the third alarm command sends alarmPayload(3);
                // anything else falls back to takeQueuedParam, which supplies a payload held for
                // that command index.
                int alarm = SyncParameterUtils.getInstance(mContext).getAlarmCommands().indexOf(commandIndex);
                if (alarm >= 0) {
                    return write.alarmPayload(alarm + 1);
                }
                return write.takeQueuedParam(commandIndex);
        }
    }

    /**
     * 一帧数据
     */
    void dealWithFrame(String hex, byte[] data) {
        // Masking with 0xFF compares bytes as unsigned, so byte -20 becomes 0xEC (236). data must
        // hold at least one byte because data[0] is read before any length check; each branch then
        // checks the length it needs for the bytes it reads.
        int head = data[0] & 0xFF;
        // Command replies are laid out as [head, command, status, payload...], so three bytes are
        // the minimum before dealWithReply can read the status.
        if (head == WriteCommandToBLE.HEAD_COMMAND && data.length >= 3) {
            dealWithReply(data[1] & 0xFF, data[2] & 0xFF, data);
        } else if (head == WriteCommandToBLE.HEAD_EVENT && data.length >= 2) {
            dealWithEvent(data[1] & 0xFF, data);
        } else if (head == 0xEC && data.length >= 2) {
            dealWithStepHistory(data);
        } else {
            LogSync.i(TAG, "未处理的数据 " + hex);
        }
    }

    /**
     * Handles the reply for one command, then falls through to the shared check at the end that
     * moves the queue forward when this was the awaited command and the status is final; cases
     * that return skip that check.
     */
    private void dealWithReply(int cmd, int status, byte[] data) {
        LogSync.i(TAG, "reply cmd=" + cmd + ",status=" + status);
        switch (cmd) {
            case WriteCommandToBLE.CMD_PASSWORD:
                // Status 0 means the key was accepted: the link is marked verified, connect
                // broadcasts go out, manual sync is blocked, and on the sync thread the connect
                // queue is built before its first entry is written, an order the two calls depend
                // on.
                if (status == 0) {
                    GlobalVariable.CONNECTION_STATUS = 2;
                    SPUtil.getInstance().setBleConnectStatus(true);
                    broadcast(BluetoothLeService.ACTION_PASS_WORD_VERIFICATION_SUCCESS);
                    broadcast(BluetoothLeService.ACTION_GATT_CONNECT);
                    UteBleStressTestManager.getInstance().onBluetoothLeServiceConnectStateChange(2);
                    GlobalVariable.SYNC_CLICK_ENABLE = false;
                    mSyncHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            SyncParameterUtils.getInstance(mContext).connectCommandIndex();
                            SyncParameterUtils.getInstance(mContext).writeNextCommand();
                        }
                    });
                } else {
                    // Any non-zero status opens the password screen on the main thread, using the
                    // service's Activity when there is one; from the application context Android
                    // requires FLAG_ACTIVITY_NEW_TASK, which is why the flag is added only in that
                    // case.
                    LogConnect.i("需要输入密码 status=" + status);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            BluetoothLeService service = BluetoothLeService.getStressTestService();
                            Context context = service != null && service.getActivity() != null ? service.getActivity() : mContext;
                            Intent intent = new Intent().setClassName(mContext, "com.yc.pedometer.PassWordActivity");
                            if (context == mContext) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            context.startActivity(intent);
                        }
                    });
                }
                break;
            // Version reply: the version and feature words are parsed only when the frame is long
            // enough, but the queue is rebuilt either way, because the queue contents depend on
            // the device's feature list.
            case 1:
                if (status == 0 && data.length > 4) {
                    dealWithVersion(data);
                }
                //版本号读到后，按设备功能重新生成同步队列
                mPendingQueueCommand = SyncParameterUtils.SYNC_NONE_COMMAND;
                CommandTimeOut.getInstance().cancelCommandTimeOut();
                mSyncHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        SyncParameterUtils.getInstance(mContext).addBeginVersionCommandIndex();
                    }
                });
                return;
            case WriteCommandToBLE.CMD_SOS_CONTACTS:
            case SyncParameterUtils.SYNC_SOS_CALL_COMMAND:
                //紧急联系人同步结果：1 完成，0 失败
                final int sosStatus = status == 0 ? 1 : 0;
                // The listener is looked up on the main thread when the message runs, so a
                // listener registered or removed in the meantime is honoured; with no listener the
                // result is dropped.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        BluetoothLeService service = BluetoothLeService.getStressTestService();
                        if (service != null && service.getSosContactsListener() != null) {
                            service.getSosContactsListener().onSosContactsSync(sosStatus);
                        }
                    }
                });
                break;
            case WriteCommandToBLE.SYNC_BT3_0_AGREEMENT_COMMAND:
                //[BT3.0 是否已配对]：未配对时发起配对，查询配对状态时仍未配对则弹出引导框
                if (status == 0 && data.length > 3 && data[3] == 0) {
                    // The action sent depends on GlobalVariable.isPopupDialog at reply time: true
                    // sends the popup-dialog action, false asks for pairing to start.
                    broadcast(GlobalVariable.isPopupDialog ? BluetoothLeService.ACTION_POPUP_DIALOG : BluetoothLeService.ACTION_START_PAIRING_BT3);
                }
                break;
            case SyncParameterUtils.SYNC_DILA_DEVICE_CONFIG:
            case SyncParameterUtils.GET_WATCH_FACE_PARAMS:
                // At least 16 bytes are required because dealWithWatchFaceParams reads up to
                // data[15].
                if (status == 0 && data.length >= 16) {
                    dealWithWatchFaceParams(data);
                }
                break;
            case WriteCommandToBLE.QUERY_ALL_WATCH_FACE_INFO:
                if (status == 0) {
                    //[个数, (序号, id 长度, id)...]
                    final List<WatchFaceSerialNumberInfo> infos = new ArrayList<>();
                    // Count sits at data[3] and entries start at offset 4. With bytes 02 | 01 03
                    // 'a' 'b' 'c' | 02 01 'x' the loop yields (1, "abc") at offset 4, then (2,
                    // "x") at offset 9. It stops early once a two-byte entry header no longer
                    // fits, and an id is cut to the bytes that remain.
                    int count = data.length > 3 ? data[3] & 0xFF : 0;
                    for (int i = 0, offset = 4; i < count && offset + 2 <= data.length; i++) {
                        int index = data[offset] & 0xFF;
                        int length = data[offset + 1] & 0xFF;
                        String bleId = new String(data, offset + 2, Math.min(length, data.length - offset - 2), StandardCharsets.US_ASCII);
                        infos.add(new WatchFaceSerialNumberInfo(index, bleId));
                        offset += 2 + length;
                    }
                    dialParams(ONLINE_DIAL_PARAMS_OK, infos);
                } else {
                    dialStatus(ONLINE_DIAL_QUERY_FAIL);
                }
                break;
            case WriteCommandToBLE.SET_WHICH_WATCH_FACE:
                dialStatus(status == 0 ? ONLINE_DIAL_SET_INDEX_OK : ONLINE_DIAL_SET_INDEX_FAIL);
                break;
            case WriteCommandToBLE.SWITCH_WATCH_FACE_RK:
                dialStatus(status == 0 ? ONLINE_DIAL_SWITCH_OK : ONLINE_DIAL_SWITCH_FAIL);
                break;
            case WriteCommandToBLE.SYNC_DIAL_PREPARE_SEND_ACTS:
            case WriteCommandToBLE.SET_IMAGE_WATCH_FACE_CONFIG_RK:
                if (status == 0) {
                    dialStatus(ONLINE_DIAL_START_SEND);
                }
                break;
            case WriteCommandToBLE.CMD_DIAL_END:
                // Status 0 is success, 1 is a CRC failure and any other status is reported as the
                // file being too large.
                dialStatus(status == 0 ? ONLINE_DIAL_SEND_OK : (status == 1 ? ONLINE_DIAL_CRC_FAIL : ONLINE_DIAL_TOO_LARGE));
                break;
            case 16:
                // The battery level is the single byte after the status; it is stored before the
                // broadcast so receivers reading preferences see the new value.
                if (status == 0 && data.length > 3) {
                    SPUtil.getInstance().setBleBatteryValue(data[3] & 0xFF);
                    broadcast(GlobalVariable.READ_BATTERY_ACTION);
                }
                break;
            case SyncParameterUtils.SYNC_SLEEP_COMMAND:
                // History replies with STATUS_MORE carry records and are stored; any other status
                // ends that history, stores nothing, and reaches the shared advance at the end of
                // the method. For example, three sleep replies with status 1 are saved and a
                // following status-0 reply moves the queue on.
                if (status == STATUS_MORE) {
                    saveSleep(data);
                }
                break;
            case SyncParameterUtils.SYNC_RATE_COMMAND:
            case SyncParameterUtils.SYNC_RATE24_COMMAND:
                if (status == STATUS_MORE) {
                    saveRate(data);
                }
                break;
            case SyncParameterUtils.SYNC_BP_COMMAND:
                if (status == STATUS_MORE) {
                    saveBloodPressure(data);
                }
                break;
            case SyncParameterUtils.SYNC_MULTIPLE_SPORT_COMMAND:
                if (status == STATUS_MORE) {
                    saveSport(data);
                }
                break;
            case SyncParameterUtils.SYNC_BLOOD_SUGAR_DATA_COMMADN:
                if (status == STATUS_MORE) {
                    saveBloodSugar(data);
                }
                break;
            case SyncParameterUtils.SYNC_HRV_COMMAND:
                if (status == STATUS_MORE) {
                    saveHrvHistory(data);
                }
                break;
            case SyncParameterUtils.SYNC_OXYGEN_COMMAND:
                if (status == STATUS_MORE) {
                    saveOxygen(data);
                }
                break;
            case SyncParameterUtils.SYNC_TEMPERATURE_COMMAND:
                if (status == STATUS_MORE) {
                    saveTemperature(data);
                }
                break;
            case SyncParameterUtils.SYNC_BODYFAT_COMMAND:
                if (status == STATUS_MORE) {
                    saveBodyFat(data);
                }
                break;
            case SyncParameterUtils.SYNC_ECG_COMMAND:
                if (status == STATUS_MORE) {
                    saveEcg(data);
                }
                break;
            case SyncParameterUtils.SYNC_MOOD_COMMAND:
                if (status == STATUS_MORE) {
                    saveMoodPressureFatigue(data);
                }
                break;
            case SyncParameterUtils.GET_EPHEMERIS_PARAMS:
                //[版本, 文件个数, (名称长度, 名称)...]，下载手表需要的星历文件
                if (status == 0 && data.length > 4) {
                    EphemerisParams params = new EphemerisParams();
                    params.setVersion(data[3] & 0xFF);
                    List<String> names = new ArrayList<>();
                    for (int i = 0, offset = 5; i < (data[4] & 0xFF) && offset < data.length; i++) {
                        int length = data[offset] & 0xFF;
                        names.add(new String(data, offset + 1, Math.min(length, data.length - offset - 1), StandardCharsets.US_ASCII));
                        offset += 1 + length;
                    }
                    params.setUrlList(names);
                    // The parameters are saved before the download starts, so whatever runs after
                    // the download can read the same file list.
                    SPUtil.getInstance().setGPSEphemerisParams(params);
                    AGPSUtils.getFileAndDownload(params);
                }
                break;
            case SyncParameterUtils.SYNC_QUERY_BAND_LANGUAGE_COMMAND:
                //[当前语言, 五页支持的语言(各 3 字节位图)]
                if (status == 0 && data.length >= 19) {
                    SPUtil sp = SPUtil.getInstance();
                    sp.setBandLanguageType(data[3] & 0xFF);
                    int[] pages = new int[5];
                    for (int i = 0; i < 5; i++) {
                        pages[i] = (data[4 + 3 * i] & 0xFF) << 16 | (data[5 + 3 * i] & 0xFF) << 8 | (data[6 + 3 * i] & 0xFF);
                    }
                    sp.setBandLanguageDisplay1(pages[0]);
                    sp.setBandLanguageDisplay2(pages[1]);
                    sp.setBandLanguageDisplay3(pages[2]);
                    sp.setBandLanguageDisplay4(pages[3]);
                    sp.setBandLanguageDisplay5(pages[4]);
                }
                break;
            case WriteCommandToBLE.CMD_BP_PROTOCOL:
                //血压协议应答后发出排队的血压指令(定时测试 111)：在主线程，发出本指令的界面已把它排进队列
                if (GlobalVariable.SYNC_CLICK_ENABLE) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            nextQueueCommand();
                        }
                    });
                }
                break;
            // The callback status is ICallbackStatus.SYNC_START_RATE_CALIBRATION_OK shifted by the
            // distance of cmd from SYNC_START_RATE_CALIBRATION_COMMAND, so the three callback
            // codes must keep the same spacing and order as the three command constants; the
            // boolean extra is true only for status 0.
            case SyncParameterUtils.SYNC_START_RATE_CALIBRATION_COMMAND:
            case SyncParameterUtils.SYNC_STOP_RATE_CALIBRATION_COMMAND:
            case SyncParameterUtils.SYNC_DEFAULT_RATE_CALIBRATION_COMMAND:
                //心率校准的应答：ICallbackStatus SYNC_START/STOP/DEFAULT_RATE_CALIBRATION_OK
                mContext.sendBroadcast(new Intent(BluetoothLeService.ACTION_CALLBACK_STATUS).setPackage(mContext.getPackageName())
                        .putExtra(BluetoothLeService.EXTRA_CALLBACK_RESULT, status == 0)
                        .putExtra(BluetoothLeService.EXTRA_CALLBACK_STATUS, ICallbackStatus.SYNC_START_RATE_CALIBRATION_OK + cmd - SyncParameterUtils.SYNC_START_RATE_CALIBRATION_COMMAND));
                break;
            default:
                break;
        }
        // Replies to commands that are not pending, such as ones sent from a screen, leave the
        // queue alone, and STATUS_MORE replies keep waiting for more data from the same command.
        if (status != STATUS_MORE && cmd == mPendingQueueCommand) {
            nextQueueCommand();
        }
    }

    private void dealWithVersion(byte[] data) {
        // Layout: [head, cmd, status, version length, ASCII version, then up to 13 four-byte
        // big-endian feature words]. With a 5-character version the words start at offset 9; words
        // the frame is too short to hold stay 0, and the version text is cut to the bytes present.
        int length = data[3] & 0xFF;
        String version = new String(data, 4, Math.min(length, data.length - 4), StandardCharsets.US_ASCII);
        SPUtil sp = SPUtil.getInstance();
        sp.setImgLocalVersion(version);
        int[] list = new int[13];
        int offset = 4 + length;
        for (int i = 0; i < 13 && offset + 4 <= data.length; i++, offset += 4) {
            list[i] = (data[offset] & 0xFF) << 24 | (data[offset + 1] & 0xFF) << 16 | (data[offset + 2] & 0xFF) << 8 | (data[offset + 3] & 0xFF);
        }
        sp.setCharacterisicFunctionList1(list[0]);
        sp.setCharacterisicFunctionList2(list[1]);
        sp.setCharacterisicFunctionList3(list[2]);
        sp.setCharacterisicFunctionList4(list[3]);
        sp.setCharacterisicFunctionList5(list[4]);
        sp.setCharacterisicFunctionList6(list[5]);
        sp.setCharacterisicFunctionList7(list[6]);
        sp.setCharacterisicFunctionList8(list[7]);
        sp.setCharacterisicFunctionList9(list[8]);
        sp.setCharacterisicFunctionList10(list[9]);
        sp.setCharacterisicFunctionList11(list[10]);
        sp.setCharacterisicFunctionList12(list[11]);
        sp.setCharacterisicFunctionList13(list[12]);
        // Bit 0x2 of the first feature word decides whether dynamic and static heart-rate modes
        // are supported; the other words are stored for readers elsewhere.
        sp.setSupportDynamicStatic((list[0] & 0x00000002) != 0);
        LogSync.i(TAG, "版本号 = " + version);
        broadcast(GlobalVariable.READ_BLE_VERSION_ACTION);
    }

    /**
     * 表盘参数 [宽(2), 高(2), 形状(1 方 2 圆), 兼容等级, 圆角, 最大字节数(4), 表盘个数, 支持图片表盘]
     */
    private void dealWithWatchFaceParams(byte[] data) {
        // Width and height are 16-bit big-endian, so 01 68 gives 360. Max size is a 32-bit
        // big-endian value at bytes 10 to 13.
        int width = (data[3] & 0xFF) << 8 | (data[4] & 0xFF);
        int height = (data[5] & 0xFF) << 8 | (data[6] & 0xFF);
        int shape = data[7] & 0xFF;
        int maxSize = (data[10] & 0xFF) << 24 | (data[11] & 0xFF) << 16 | (data[12] & 0xFF) << 8 | (data[13] & 0xFF);
        SPUtil sp = SPUtil.getInstance();
        // Preferences keep the raw shape byte, while WatchFaceParams maps shape 2 to screen type 0
        // and every other shape to 1, so the two stored forms use different codes.
        sp.setResolutionWidthHeight(width + "*" + height);
        sp.setDialScreenType(shape);
        sp.setDialScreenCompatibleLevel(data[8] & 0xFF);
        sp.setDialScreenCornerAngle(data[9] & 0xFF);
        sp.setDialMaxDataSize(String.valueOf(maxSize));
        WatchFaceParams params = new WatchFaceParams();
        params.setWidth(width);
        params.setHeight(height);
        params.setScreenType(shape == 2 ? 0 : 1);
        params.setCompatibleLevel(data[8] & 0xFF);
        params.setScreenCorner(data[9] & 0xFF);
        params.setMaxFileSize(maxSize);
        params.setWatchFaceCount(data[14] & 0xFF);
        params.setSupportImageWatchFace(data[15] != 0);
        sp.setWatchFaceParams(params);
        LogSync.i(TAG, "表盘参数 " + width + "*" + height + ",shape=" + shape + ",count=" + params.getWatchFaceCount());
    }

    /**
     * The listener is fetched on the main thread when the message runs; if the service or its
     * listener is missing the status is dropped.
     */
    private void dialStatus(final int status) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothLeService service = BluetoothLeService.getStressTestService();
                if (service != null && service.getOnlineDialListener() != null) {
                    service.getOnlineDialListener().onlineDialStatus(status);
                }
            }
        });
    }

    /**
     * Same delivery path as dialStatus, but it carries a payload whose type the listener
     * interprets according to what.
     */
    private <T> void dialParams(final int what, final T response) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothLeService service = BluetoothLeService.getStressTestService();
                if (service != null && service.getOnlineDialListener() != null) {
                    service.getOnlineDialListener().onWatchFaceParams(what, response);
                }
            }
        });
    }

    /**
     * Event frames are [head, event, payload...]; each case checks the length for the bytes it
     * reads, and short frames or unknown events are ignored apart from the log line.
     */
    private void dealWithEvent(int event, byte[] data) {
        LogSync.i(TAG, "event " + event);
        switch (event) {
            case EVENT_REAL_TIME_STEP:
                if (data.length >= 5) {
                    // 24-bit big-endian running total, so bytes 00 27 10 give 10000 steps.
                    mRealTimeSteps = (data[2] & 0xFF) << 16 | (data[3] & 0xFF) << 8 | (data[4] & 0xFF);
                }
                break;
            case EVENT_REAL_TIME_RATE:
                if (data.length >= 3) {
                    // The rate is stored in memory and written to the database on the calling
                    // thread, keyed by the phone's date and minute of day (14:35 gives 875),
                    // before the three listeners are notified on the main thread.
                    final int rate = data[2] & 0xFF;
                    DataRepo.getInstance().setCurrentHeart(rate);
                    Calendar now = Calendar.getInstance();
                    UTESQLOperate.getInstance(mContext).saveRate(calendar(now),
                            now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE), rate);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mRateListener != null) {
                                mRateListener.onRateChange(rate);
                            }
                            if (mRateOf24HourListenerRateDetailsActivity != null) {
                                mRateOf24HourListenerRateDetailsActivity.onRateOf24HourChange(rate, true, true);
                            }
                            if (mRateOf24HourListenerS != null) {
                                mRateOf24HourListenerS.onRateOf24HourChange(rate, true, true);
                            }
                        }
                    });
                }
                break;
            case EVENT_QUICK_SWITCH:
                if (data.length >= 4) {
                    // data[2] is the function code and any non-zero data[3] means it was switched
                    // on.
                    final int function = data[2] & 0xFF;
                    final boolean open = data[3] != 0;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mQuickSwitchListener != null) {
                                mQuickSwitchListener.OnSwitchChange(function, open);
                            }
                        }
                    });
                }
                break;
            case EVENT_MUSIC_CONTROL:
                if (data.length >= 3) {
                    // The action byte is passed unchanged to MusicControl, and on the main thread.
                    final int action = data[2] & 0xFF;
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            MusicControl.getInstance(mContext).control(action);
                        }
                    });
                }
                break;
            case EVENT_HRV_RESULT:
                //[结果(1 有值, 0 无值), HRV]
                if (data.length >= 4) {
                    // Time comes from the phone's clock when the event arrives: minute 875 becomes
                    // "14:35". The reading is saved only when the result byte is 1, but the
                    // listener is told of every result, including "no value".
                    final int result = data[2] & 0xFF;
                    Calendar now = Calendar.getInstance();
                    int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
                    final HrvInfo info = new HrvInfo(String.format(Locale.US, "%04d%02d%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                            now.get(Calendar.DAY_OF_MONTH)), String.format(Locale.US, "%02d:%02d", minute / 60, minute % 60), minute, data[3] & 0xFF);
                    if (result == 1) {
                        UTESQLOperate.getInstance(mContext).saveHrv(info.getCalendar(), minute, info.getHrv());
                    }
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            BluetoothLeService service = BluetoothLeService.getStressTestService();
                            if (service != null && service.getHrvRealListener() != null) {
                                service.getHrvRealListener().onTestResult(result, info);
                            }
                        }
                    });
                }
                break;
            case EVENT_BT3_PAIRING:
                // No payload is read, so this broadcast goes out even for a two-byte frame.
                broadcast(BluetoothLeService.ACTION_START_PAIRING_BT3);
                break;
            case EVENT_EPHEMERIS_REQUIRED:
                //[1 下载, 2 查询状态]
                if (data.length >= 3) {
                    // Ephemeris requests are handled on the sync thread so that work stays off
                    // both the main thread and the frame-delivery thread.
                    final EphemerisRequired required = new EphemerisRequired(data[2] & 0xFF);
                    mSyncHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AGPSUtils.getInstance().onGpsNotify(required);
                        }
                    });
                }
                break;
            case EVENT_REQUEST_APP_LOCATION:
                //运动中需要APP实时定位 [1 开始, 0 结束]
                if (data.length >= 3) {
                    // Only a value of exactly 1 starts location updates; every other value stops
                    // them.
                    SportGpsModelUtil.getInstance().requestGpsData1(data[2] == 1);
                }
                break;
            case EVENT_IMAGE_FILE_REQUIRED:
                //相册表盘(JX)：手表请求第 index 张图片，11 交给表盘界面上传
                if (data.length >= 3) {
                    final SingleFileRequired required = new SingleFileRequired();
                    required.setIndex(data[2] & 0xFF);
                    mMainHandler.post(() -> {
                        BluetoothLeService service = BluetoothLeService.getStressTestService();
                        if (service != null && service.getOnlineDialListener() != null) {
                            service.getOnlineDialListener().onImageWatchFace(11, required);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * 计步历史：EC01 [年(2), 月, 日, 时] 开始，EC02 每条 [时, 分, 类型(1 走路 2 跑步, FF 无数据), 步数(3)]，EC03 结束保存
     */
    private void dealWithStepHistory(byte[] data) {
        // A new EC01 replaces the arrays, so an unfinished earlier session is discarded. EC02 and
        // EC03 are ignored while mStepCalendar is null, that is, before any EC01 or after a
        // session has been saved.
        int type = data[1] & 0xFF;
        if (type == 0x01 && data.length >= 6) {
            int year = (data[2] & 0xFF) << 8 | (data[3] & 0xFF);
            mStepCalendar = String.format(Locale.US, "%04d%02d%02d", year, data[4] & 0xFF, data[5] & 0xFF);
            mWalkHourSteps = new int[24];
            mRunHourSteps = new int[24];
        } else if (type == 0x02 && mStepCalendar != null) {
            // Records are 6 bytes from offset 2, and a trailing partial record is skipped. The
            // minute byte at i+1 is not used because totals are kept per hour.
            for (int i = 2; i + 6 <= data.length; i += 6) {
                int hour = data[i] & 0xFF;
                int mode = data[i + 2] & 0xFF;
                int steps = (data[i + 3] & 0xFF) << 16 | (data[i + 4] & 0xFF) << 8 | (data[i + 5] & 0xFF);
                // Hours 24 and above are skipped to keep the array index in range, and mode 0xFF
                // marks an empty slot.
                if (hour >= 24 || mode == 0xFF) {
                    continue;
                }
                // Mode 2 counts as running and every other mode as walking; steps are added, so
                // several records for the same hour add up.
                if (mode == 2) {
                    mRunHourSteps[hour] += steps;
                } else {
                    mWalkHourSteps[hour] += steps;
                }
            }
        } else if (type == 0x03 && mStepCalendar != null) {
            int total = 0;
            for (int i = 0; i < 24; i++) {
                total += mWalkHourSteps[i] + mRunHourSteps[i];
            }
            // Stride is height × 0.415 / 100 and distance is total × stride / 1000. With height
            // 170, 10000 steps and weight 60: stride 0.7055, distance 7.055 and calories 7.055 ×
            // 60 × 1.036 ≈ 438.5.
            float stepLength = SPUtil.getInstance().getPersonageHeight() * 0.415f / 100f;
            float distance = total * stepLength / 1000f;
            float calories = distance * SPUtil.getInstance().getPersonageWeight() * 1.036f;
            UTESQLOperate.getInstance(mContext).saveStepInfo(mStepCalendar, mWalkHourSteps, mRunHourSteps, distance, calories);
            LogSync.i(TAG, "计步同步 " + mStepCalendar + ",步数=" + total);
            // Clearing the date ends the session so a repeated EC03 cannot save the same day
            // twice.
            mStepCalendar = null;
        }
    }

    /**
     * 睡眠：[A5, 05, 01, 年(2), 月, 日, (时, 分, 状态, 时长(2))...]，日期为醒来那天
     */
    private void saveSleep(byte[] data) {
        // Seven bytes is the header with the date; a frame with no records still saves an empty
        // segment list for that date.
        if (data.length < 7) {
            return;
        }
        // Year is 16-bit big-endian; month and day are zero-padded, so month 3 and day 7 become
        // "03" and "07" in the yyyyMMdd key used by every saver below.
        String calendar = String.format(Locale.US, "%04d%02d%02d", (data[3] & 0xFF) << 8 | (data[4] & 0xFF), data[5] & 0xFF, data[6] & 0xFF);
        List<int[]> segments = new ArrayList<>();
        for (int i = 7; i + 5 <= data.length; i += 5) {
            // Each 5-byte segment becomes [start minute, duration, state]; 23:10 gives start 1390,
            // and a trailing partial segment is dropped.
            int start = (data[i] & 0xFF) * 60 + (data[i + 1] & 0xFF);
            int duration = (data[i + 3] & 0xFF) << 8 | (data[i + 4] & 0xFF);
            segments.add(new int[]{start, duration, data[i + 2] & 0xFF});
        }
        UTESQLOperate.getInstance(mContext).saveSleepInfo(calendar, segments);
    }

    /**
     * 心率：[A5, 06|07, 01, 年(2), 月, 日, (时, 分, 心率)...]
     */
    private void saveRate(byte[] data) {
        if (data.length < 7) {
            return;
        }
        String calendar = String.format(Locale.US, "%04d%02d%02d", (data[3] & 0xFF) << 8 | (data[4] & 0xFF), data[5] & 0xFF, data[6] & 0xFF);
        // 3-byte records [hour, minute, rate]; the time is stored as minute of day, and a trailing
        // partial record is ignored.
        for (int i = 7; i + 3 <= data.length; i += 3) {
            UTESQLOperate.getInstance(mContext).saveRate(calendar, (data[i] & 0xFF) * 60 + (data[i + 1] & 0xFF), data[i + 2] & 0xFF);
        }
    }

    /**
     * 血压：[A5, 08, 01, 年(2), 月, 日, (时, 分, 高压, 低压)...]
     */
    private void saveBloodPressure(byte[] data) {
        if (data.length < 7) {
            return;
        }
        String calendar = String.format(Locale.US, "%04d%02d%02d", (data[3] & 0xFF) << 8 | (data[4] & 0xFF), data[5] & 0xFF, data[6] & 0xFF);
        // 4-byte records carry the systolic and diastolic pressures as single unsigned bytes.
        for (int i = 7; i + 4 <= data.length; i += 4) {
            UTESQLOperate.getInstance(mContext).saveBloodPressure(calendar, (data[i] & 0xFF) * 60 + (data[i + 1] & 0xFF),
                    data[i + 2] & 0xFF, data[i + 3] & 0xFF);
        }
    }

    /**
     * 血氧：[A5, 63, 01, 年(2), 月, 日, (时, 分, 血氧)...]
     */
    private void saveOxygen(byte[] data) {
        if (data.length < 7) {
            return;
        }
        String calendar = String.format(Locale.US, "%04d%02d%02d", (data[3] & 0xFF) << 8 | (data[4] & 0xFF), data[5] & 0xFF, data[6] & 0xFF);
        // Same 3-byte record layout as heart rate, with the oxygen value in the third byte.
        for (int i = 7; i + 3 <= data.length; i += 3) {
            UTESQLOperate.getInstance(mContext).saveOxygen(calendar, (data[i] & 0xFF) * 60 + (data[i + 1] & 0xFF), data[i + 2] & 0xFF);
        }
    }

    /**
     * 体温：[A5, 5D, 01, 年(2), 月, 日, (时, 分, 体温×10(2))...]
     */
    private void saveTemperature(byte[] data) {
        if (data.length < 7) {
            return;
        }
        String calendar = String.format(Locale.US, "%04d%02d%02d", (data[3] & 0xFF) << 8 | (data[4] & 0xFF), data[5] & 0xFF, data[6] & 0xFF);
        for (int i = 7; i + 4 <= data.length; i += 4) {
            // The value is sent ×10, so 01 6D (365) becomes 36.5. Unlike the other savers, the
            // time passed here is seconds since midnight: 08:30 gives 510 minutes × 60 = 30600.
            float temperature = ((data[i + 2] & 0xFF) << 8 | (data[i + 3] & 0xFF)) / 10f;
            UTESQLOperate.getInstance(mContext).saveTemperature(calendar, ((data[i] & 0xFF) * 60 + (data[i + 1] & 0xFF)) * 60, temperature);
        }
    }

    /**
     * 多项运动，每帧一条：[A5, 4E, 01, 年(2), 月, 日, 时, 分, 秒, 运动类型, 时长秒(2), 步数(3), 距离米(3), 卡路里(2),
     * 平均心率, 最高心率, 最低心率]
     */
    private void saveSport(byte[] data) {
        // 24 bytes are needed because the last field read is data[23]. The month byte is reduced
        // by one since Calendar months start at 0.
        if (data.length < 24) {
            return;
        }
        Calendar start = Calendar.getInstance();
        start.set((data[3] & 0xFF) << 8 | (data[4] & 0xFF), (data[5] & 0xFF) - 1, data[6] & 0xFF, data[7] & 0xFF, data[8] & 0xFF, data[9] & 0xFF);
        ExerciseData exercise = new ExerciseData();
        exercise.sportsType = data[10] & 0xFF;
        exercise.duration = (data[11] & 0xFF) << 8 | (data[12] & 0xFF);
        exercise.step = (data[13] & 0xFF) << 16 | (data[14] & 0xFF) << 8 | (data[15] & 0xFF);
        exercise.distance = (data[16] & 0xFF) << 16 | (data[17] & 0xFF) << 8 | (data[18] & 0xFF);
        exercise.calories = (data[19] & 0xFF) << 8 | (data[20] & 0xFF);
        exercise.heart = data[21] & 0xFF;
        exercise.maxHeart = data[22] & 0xFF;
        exercise.minHeart = data[23] & 0xFF;
        exercise.calendar = calendar(start);
        // The format yields yyyyMMddHHmmss. Adding the duration to the same Calendar gives the end
        // time, so a start of 10:00:00 plus 1800 seconds ends at 10:30:00, and a session running
        // past midnight rolls the end date forward.
        exercise.startDate = String.format(Locale.US, "%tY%<tm%<td%<tH%<tM%<tS", start);
        start.add(Calendar.SECOND, exercise.duration);
        exercise.endDate = String.format(Locale.US, "%tY%<tm%<td%<tH%<tM%<tS", start);
        UTESQLOperate.getInstance(mContext).saveExerciseData(exercise);
    }

    /**
     * 血糖：[A5, A6, 01, 年(2), 月, 日, (时, 分, 血糖×10(2))...]
     */
    private void saveBloodSugar(byte[] data) {
        if (data.length < 7) {
            return;
        }
        String calendar = String.format(Locale.US, "%04d%02d%02d", (data[3] & 0xFF) << 8 | (data[4] & 0xFF), data[5] & 0xFF, data[6] & 0xFF);
        for (int i = 7; i + 4 <= data.length; i += 4) {
            // Values are sent ×10, so 00 3F (63) is saved as 6.3.
            float value = ((data[i + 2] & 0xFF) << 8 | (data[i + 3] & 0xFF)) / 10f;
            UTESQLOperate.getInstance(mContext).saveBloodSugar(calendar, (data[i] & 0xFF) * 60 + (data[i + 1] & 0xFF), value);
        }
    }

    /**
     * HRV：[A5, D4, 01, 年(2), 月, 日, (时, 分, HRV)...]
     */
    private void saveHrvHistory(byte[] data) {
        if (data.length < 7) {
            return;
        }
        String calendar = String.format(Locale.US, "%04d%02d%02d", (data[3] & 0xFF) << 8 | (data[4] & 0xFF), data[5] & 0xFF, data[6] & 0xFF);
        // Same 3-byte record layout as heart rate, with HRV in the third byte.
        for (int i = 7; i + 3 <= data.length; i += 3) {
            UTESQLOperate.getInstance(mContext).saveHrv(calendar, (data[i] & 0xFF) * 60 + (data[i + 1] & 0xFF), data[i + 2] & 0xFF);
        }
    }

    /**
     * 体脂：[A5, 0E, 01, 年(2), 月, 日, (时, 分, 性别(1 男), 体脂率×10(2), 水分率×10(2))...]
     */
    private void saveBodyFat(byte[] data) {
        if (data.length < 7) {
            return;
        }
        String calendar = String.format(Locale.US, "%04d%02d%02d", (data[3] & 0xFF) << 8 | (data[4] & 0xFF), data[5] & 0xFF, data[6] & 0xFF);
        // 7-byte records; only a gender byte of exactly 1 is passed as true, and both rates are
        // 16-bit values ÷ 10, so 00 C8 gives 20.0.
        for (int i = 7; i + 7 <= data.length; i += 7) {
            UTESQLOperate.getInstance(mContext).saveBodyFat(calendar, (data[i] & 0xFF) * 60 + (data[i + 1] & 0xFF), data[i + 2] == 1,
                    ((data[i + 3] & 0xFF) << 8 | (data[i + 4] & 0xFF)) / 10f, ((data[i + 5] & 0xFF) << 8 | (data[i + 6] & 0xFF)) / 10f);
        }
    }

    /**
     * 心电，每帧一条：[A5, 0F, 01, 年(2), 月, 日, 时, 分, 平均心率, HRV, 波形采样...]
     */
    private void saveEcg(byte[] data) {
        // Eleven bytes cover the date, time, average rate and HRV; every later byte is one
        // unsigned sample, stored as the list's text form, such as "[12, 200, 3]".
        if (data.length < 11) {
            return;
        }
        String calendar = String.format(Locale.US, "%04d%02d%02d", (data[3] & 0xFF) << 8 | (data[4] & 0xFF), data[5] & 0xFF, data[6] & 0xFF);
        List<Integer> samples = new ArrayList<>();
        for (int i = 11; i < data.length; i++) {
            samples.add(data[i] & 0xFF);
        }
        UTESQLOperate.getInstance(mContext).saveEcg(calendar, (data[7] & 0xFF) * 60 + (data[8] & 0xFF), data[9] & 0xFF, data[10] & 0xFF, samples.toString());
    }

    /**
     * 情绪：[A5, 85, 01, 年(2), 月, 日, (时, 分, 情绪(0 消极, 1 平静, 2 积极), 压力, 疲劳)...]
     */
    private void saveMoodPressureFatigue(byte[] data) {
        if (data.length < 7) {
            return;
        }
        String calendar = String.format(Locale.US, "%04d%02d%02d", (data[3] & 0xFF) << 8 | (data[4] & 0xFF), data[5] & 0xFF, data[6] & 0xFF);
        // 5-byte records [hour, minute, mood, pressure, fatigue]; a trailing partial record is
        // ignored.
        for (int i = 7; i + 5 <= data.length; i += 5) {
            UTESQLOperate.getInstance(mContext).saveMoodPressureFatigue(calendar, (data[i] & 0xFF) * 60 + (data[i + 1] & 0xFF),
                    data[i + 2] & 0xFF, data[i + 3] & 0xFF, data[i + 4] & 0xFF);
        }
    }

    /**
     * Adds one to Calendar.MONTH because it is zero-based, giving the same yyyyMMdd form as the
     * frame parsers.
     */
    private static String calendar(Calendar c) {
        return String.format(Locale.US, "%04d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }
}
