/*
 * Shows and edits the device's 24-hour heart-rate settings: the all-day switch, high and low rate
 * alerts, a daily heart alarm, a calibration entry and a timed test with its interval and time
 * period. Every value lives in SPUtil. Click handlers flip or store the value there and redraw the
 * matching switch drawable. They then either write to the device at once through WriteCommandToBLE
 * when GlobalVariable.SYNC_CLICK_ENABLE is set, or queue a command index with SyncParameterUtils.
 * Which rows appear is decided once in initView from GetFunctionList feature checks, and
 * device-side switch changes reach the screen through a QuickSwitchListener that posts to
 * mHandler.
 */
package com.yc.pedometer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customview.CustomAutoQuitDialog;
import com.yc.pedometer.customview.RateSelectDialog;
import com.yc.pedometer.info.CountSetInfo;
import com.yc.pedometer.listener.QuickSwitchListener;
import com.yc.pedometer.log.LogQuickSwitch;
import com.yc.pedometer.oxygen.OxygenCircleSetDialog;
import com.yc.pedometer.sdk.DataProcessing;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.sports.widget.HeartAlarmDailySetDialog;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

/**   24小时心率设置 */
public class Rate24HourSetting extends BaseDrawsActivity implements View.OnClickListener{
    /**
     * Switches whose checked state is never read; each is drawn on or off with a background
     * drawable chosen from the matching SPUtil flag.
     */
    private CheckBox rate_24_hour_switch,highest_rate_switch,lowest_rate_switch,heartYuSwitch;
    private RelativeLayout rl_set_highest_rate,rl_highest_rate,rl_set_lowest_rate,rl_lowest_rate,rl_heart_rate_detection_and_calibration;
    private TextView rl_highest_rate_info,rl_lowest_rate_info,highest_rate_value,lowest_rate_value;
    private ImageView setting_back;
    /**
     * Used for immediate writes when SYNC_CLICK_ENABLE is set; otherwise SyncParameterUtils queues
     * command indexes instead.
     */
    private WriteCommandToBLE mWriteCommandToBLE;
    /**
     * The application context, which is what the WriteCommandToBLE, DataProcessing and
     * SyncParameterUtils singletons are given here.
     */
    private Context mContext;
    /**
     * Holds the time-period and cycle rows shown when the scheduled test is supported;
     * rl_24_hour_rate_auto_test is the row shown in its place when it is not.
     */
    private LinearLayout layoutHrScheduledTest;
    private RelativeLayout rl_24_hour_rate_auto_test,rl_time_period,rl_test_circle;
    /**
     * Looked up with the bp_auto_test_switch id; it toggles the stored heart-rate auto-test flag.
     */
    private ImageView auto_test_switch;
    private TextView test_cycle, cycle_value, time_period, time_period_value;
    /**
     * Row that opens the heart alarm dialog; it is visible only with the connection-set feature.
     */
    private RelativeLayout rlHeartYujing;

    /**
     * The layout is set before initView so its findViewById calls find the views. The quick-switch
     * listener is registered last, after rate_24_hour_switch exists for mHandler to redraw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_24_hour_rate_setting);
        mContext = getApplicationContext();
        mWriteCommandToBLE = WriteCommandToBLE.getInstance(mContext);
        initView();
        DataProcessing.getInstance(mContext).setOnQuickSwitchListener(mQuickSwitchListener);
    }

    /**
     * The listener is cleared only when the activity is finishing; pauses caused by opening
     * RateCalibrationActivity or RateTimePeriodActivity leave it registered.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Cleared while finishing, before the screen below resumes and sets its own listener.
        if (isFinishing()) {
            DataProcessing.getInstance(mContext).setOnQuickSwitchListener(null);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops queued quick-switch messages so none is handled after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView(){
        rl_heart_rate_detection_and_calibration = (RelativeLayout)findViewById(R.id.rl_heart_rate_detection_and_calibration);
        rl_heart_rate_detection_and_calibration.setOnClickListener(this);
        setting_back = (ImageView)findViewById(R.id.setting_back);
        rate_24_hour_switch = (CheckBox)findViewById(R.id.rate_24_hour_switch);
        setting_back.setOnClickListener(this);
        rate_24_hour_switch.setOnClickListener(this);
        rl_set_highest_rate = (RelativeLayout)findViewById(R.id.rl_set_highest_rate);
        rl_highest_rate = (RelativeLayout)findViewById(R.id.rl_highest_rate);
        rl_set_lowest_rate = (RelativeLayout)findViewById(R.id.rl_set_lowest_rate);
        rl_lowest_rate = (RelativeLayout)findViewById(R.id.rl_lowest_rate);
        rl_highest_rate_info = (TextView)findViewById(R.id.rl_highest_rate_info);
        rl_lowest_rate_info = (TextView)findViewById(R.id.rl_lowest_rate_info);
        highest_rate_switch = (CheckBox)findViewById(R.id.highest_rate_switch);
        lowest_rate_switch = (CheckBox)findViewById(R.id.lowest_rate_switch);
        highest_rate_value = (TextView)findViewById(R.id.highest_rate_value);
        lowest_rate_value = (TextView)findViewById(R.id.lowest_rate_value);

        rlHeartYujing = (RelativeLayout) findViewById(R.id.rlHeartYujing);
        rlHeartYujing.setOnClickListener(this);
        heartYuSwitch = (CheckBox) findViewById(R.id.heartYuSwitch);
        heartYuSwitch.setOnClickListener(this);

        rl_set_highest_rate.setOnClickListener(this);
        highest_rate_switch.setOnClickListener(this);
        rl_set_lowest_rate.setOnClickListener(this);
        lowest_rate_switch.setOnClickListener(this);
        // The 24-hour switch drawable comes from the stored flag, not from the CheckBox's checked
        // state.
        boolean rate_24_Enable = SPUtil.getInstance().getRate24HourSwitch();
        if(rate_24_Enable){
            rate_24_hour_switch.setBackgroundResource(R.drawable.switch_on);
        }else{
            rate_24_hour_switch.setBackgroundResource(R.drawable.switch_off);
        }

        layoutHrScheduledTest = (LinearLayout) findViewById(R.id.layoutHrScheduledTest);
        auto_test_switch = (ImageView) findViewById(R.id.bp_auto_test_switch);
        rl_time_period = (RelativeLayout) findViewById(R.id.rl_time_period);
        rl_test_circle = (RelativeLayout) findViewById(R.id.rl_test_circle);
        time_period = (TextView) findViewById(R.id.time_period);
        time_period_value = (TextView) findViewById(R.id.time_period_value);
        test_cycle = (TextView) findViewById(R.id.test_cycle);
        cycle_value = (TextView) findViewById(R.id.cycle_value);
        auto_test_switch.setOnClickListener(this);
        rl_time_period.setOnClickListener(this);
        rl_test_circle.setOnClickListener(this);
        rl_24_hour_rate_auto_test = (RelativeLayout) findViewById(R.id.rl_24_hour_rate_auto_test);
        // Both feature checks run last because they show, hide and fill views found above.
        isSupportHightestRate();
        isSupportHrScheduledTest();
    }

    @Override
    public void onClick(View v) {
        // The connection flag is read once per click. Every action except going back needs it, and
        // without it a type 1 dialog shows the connection status instead.
        boolean ble_connect = SPUtil.getInstance().getBleConnectStatus();
        switch (v.getId()) {
            case R.id.heartYuSwitch:
                if(ble_connect){
                    // The stored alarm flag is flipped first, so the redraw, the check below and
                    // the sync all see the new value; the alarm dialog opens only when the alarm
                    // was just turned on.
                    SPUtil.getInstance().setDailyHeartAlarm(!SPUtil.getInstance().getDailyHeartAlarm());
                    updateHeartAlarmStatus();
                    if (SPUtil.getInstance().getDailyHeartAlarm()) {
                        showAlarmDialog();
                    }
                    // The connection flag is read again here. With SYNC_CLICK_ENABLE the
                    // parameters go out at once; otherwise index 3 is queued with true.
                    if (SPUtil.getInstance().getBleConnectStatus()) {
                        if (GlobalVariable.SYNC_CLICK_ENABLE) {
                            WriteCommandToBLE.getInstance(getApplicationContext()).sendStepLenAndWeightToBLE(true);
                        } else {
                            SyncParameterUtils.getInstance(getApplicationContext()).addCommandIndex(3, true);
                        }
                    }
                }else{
                    showAlphaDismissDialog(1);
                }
                break;

            case R.id.rlHeartYujing:
                if(ble_connect){
                    showAlarmDialog();
                }else{
                    showAlphaDismissDialog(1);
                }
                break;

            case R.id.setting_back:
                finish();
                break;
            case R.id.rate_24_hour_switch:
                if(ble_connect){
                    // The stored flag, not the CheckBox, decides the direction. SPUtil is updated
                    // before the immediate write, and both directions queue the same index 28 when
                    // writes are deferred.
                    if(SPUtil.getInstance().getRate24HourSwitch()){
                        rate_24_hour_switch.setBackgroundResource(R.drawable.switch_off);
                        SPUtil.getInstance().setRate24HourSwitch(false);
                        if(GlobalVariable.SYNC_CLICK_ENABLE){
                            mWriteCommandToBLE.set24HourRate(false);
                        }else{
                            SyncParameterUtils.getInstance(mContext).addCommandIndex(28);
                        }
                    }else{
                        rate_24_hour_switch.setBackgroundResource(R.drawable.switch_on);
                        SPUtil.getInstance().setRate24HourSwitch(true);
                        if(GlobalVariable.SYNC_CLICK_ENABLE){
                            mWriteCommandToBLE.set24HourRate(true);
                        }else{
                            SyncParameterUtils.getInstance(mContext).addCommandIndex(28);
                        }
                    }
                    // A 500 ms check-mark dialog without text follows either direction.
                    showAlphaDismissDialog(28);
                }else{
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.rl_set_highest_rate:
                if(ble_connect){
                    showRateSelectDialog(1);
                }else{
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.highest_rate_switch:
                if(ble_connect){
                    // Turning the high-rate alert on also reveals the row for picking its value,
                    // and turning it off hides that row. The same parameter send as the alarm
                    // switch follows either way.
                    if(SPUtil.getInstance().getRate24HightSwitch()){
                        highest_rate_switch.setBackgroundResource(R.drawable.switch_off);
                        SPUtil.getInstance().setRate24HightSwitch(false);
                        rl_set_highest_rate.setVisibility(View.GONE);
                    }else{
                        highest_rate_switch.setBackgroundResource(R.drawable.switch_on);
                        SPUtil.getInstance().setRate24HightSwitch(true);
                        rl_set_highest_rate.setVisibility(View.VISIBLE);
                    }
                    if(GlobalVariable.SYNC_CLICK_ENABLE){
                        mWriteCommandToBLE.sendStepLenAndWeightToBLE(true);
                    }else{
                        SyncParameterUtils.getInstance(mContext).addCommandIndex(3,true);
                    }
                    showAlphaDismissDialog(28);
                }else{
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.rl_set_lowest_rate:
                if(ble_connect){
                    showRateSelectDialog(2);
                }else{
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.lowest_rate_switch:
                if(ble_connect){
                    // Mirrors the highest-rate case with the lowest-rate flag and row.
                    if(SPUtil.getInstance().getRate24LowestSwitch()){
                        lowest_rate_switch.setBackgroundResource(R.drawable.switch_off);
                        SPUtil.getInstance().setRate24LowestSwitch(false);
                        rl_set_lowest_rate.setVisibility(View.GONE);
                    }else{
                        lowest_rate_switch.setBackgroundResource(R.drawable.switch_on);
                        SPUtil.getInstance().setRate24LowestSwitch(true);
                        rl_set_lowest_rate.setVisibility(View.VISIBLE);
                    }
                    if(GlobalVariable.SYNC_CLICK_ENABLE){
                        mWriteCommandToBLE.sendStepLenAndWeightToBLE(true);
                    }else{
                        SyncParameterUtils.getInstance(mContext).addCommandIndex(3,true);
                    }
                    showAlphaDismissDialog(28);
                }else{
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.rl_heart_rate_detection_and_calibration:
                if(ble_connect){
                    // Calibration opens in its own activity; the quick-switch listener stays
                    // registered while this one is paused.
                    Intent intent = new Intent(this, RateCalibrationActivity.class);
                    startActivity(intent);
                }else{
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.bp_auto_test_switch:// 自动检测
                if (ble_connect) {
                    // Flips the stored auto-test flag and redraws the switch along with the
                    // clickability of the period and cycle rows. It then syncs the flag together
                    // with the stored interval.
                    SPUtil.getInstance().setRateAutoSwitch(!SPUtil.getInstance().getRateAutoSwitch());
                    updateAutoStatus();
                    syncRateTimedTest();
                } else {
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.rl_time_period:// 时间段
                if (ble_connect) {
                    Intent intent = new Intent(Rate24HourSetting.this, RateTimePeriodActivity.class);
                    // Request code 101; onActivityResult refreshes only when that activity returns
                    // result code 102.
                    startActivityForResult(intent, 101);
                } else {
                    showAlphaDismissDialog(1);
                }
                break;
            case R.id.rl_test_circle:// 测试周期
                if (ble_connect) {
                    showCircleDialog1();
                } else {
                    showAlphaDismissDialog(1);
                }
                break;
        }
    }

    /**
     * Any other code pair changes nothing here. On 101 and 102, the time-period text and its
     * colour are reloaded from SPUtil.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101 && resultCode == 102) {
            updateRateTimePeriod();
            timePeriodEnable();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /** 设置-指令同步 */
    private QuickSwitchListener mQuickSwitchListener = new QuickSwitchListener(){
        @Override
        public void OnSwitchChange(int functionType, boolean isOpen) {
            LogQuickSwitch.i("24小时心率 functionType="+functionType+",isOpen="+isOpen);
            // The function type and open state travel in a Bundle on a HIGH_STATUS message, so the
            // view is changed on the thread that owns mHandler rather than on the caller's.
            Message msg = new Message();
            msg.what = HIGH_STATUS;
            Bundle bundle = new Bundle();
            bundle.putInt("QuickSwitchFunctionType", functionType);
            bundle.putBoolean("QuickSwitchIsOpen", isOpen);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    };

    /**
     * HIGH_STATUS is the only message code sent or handled in this class.
     */
    private final int HIGH_STATUS = 1;
    private final int LOW_STATUS = 2;
    /**
     * Built with the no-argument constructor, the handler uses the Looper of the thread
     * constructing the activity, which is the main thread; onDestroy clears its queue.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case HIGH_STATUS:
                    int functionType = msg.getData().getInt("QuickSwitchFunctionType");
                    boolean isOpen = msg.getData().getBoolean("QuickSwitchIsOpen");
                    // 24小时心率开关
                    if(functionType == 4194304){
                        // Only this function type is acted on and other types are ignored. Only
                        // the drawable changes; the stored 24-hour flag in SPUtil is left as it
                        // is.
                        if(isOpen){
                            rate_24_hour_switch.setBackgroundResource(R.drawable.switch_on);
                        }else{
                            rate_24_hour_switch.setBackgroundResource(R.drawable.switch_off);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * When the device supports the scheduled test, its block replaces the single auto-test row and
     * is filled from SPUtil: switch, cycle text and period text. Otherwise the block is hidden and
     * none of those views are refreshed.
     */
    private void isSupportHrScheduledTest() {
        if (GetFunctionList.isSupportFunction_11(8388608)) {
            layoutHrScheduledTest.setVisibility(View.VISIBLE);
            rl_24_hour_rate_auto_test.setVisibility(View.GONE);
            updateAutoStatus();
            updateRateCycle();
            updateRateTimePeriod();
        } else {
            layoutHrScheduledTest.setVisibility(View.GONE);
            rl_24_hour_rate_auto_test.setVisibility(View.VISIBLE);
        }
    }

    /** 更新自动开关状态 */
    private void updateAutoStatus() {
        // Redraws the switch from the stored flag and passes the same flag on, so the period and
        // cycle rows are enabled only while auto testing is on.
        boolean auto = SPUtil.getInstance().getRateAutoSwitch();
        if (auto) {
            auto_test_switch.setBackgroundResource(R.drawable.switch_on);
        } else {
            auto_test_switch.setBackgroundResource(R.drawable.switch_off);
        }
        changeAutoItemClickable(auto);
    }

    /** 同步周期检测 */
    private void syncRateTimedTest() {
        // Immediate mode sends the stored on/off flag and interval together, so callers must store
        // both in SPUtil first; deferred mode queues index 225.
        if (GlobalVariable.SYNC_CLICK_ENABLE) {
            mWriteCommandToBLE.syncRateTimedTest(SPUtil.getInstance().getRateAutoSwitch(), SPUtil.getInstance().getRateAutoInterval());
        } else {
            SyncParameterUtils.getInstance(mContext).addCommandIndex(225);
        }
    }

    /** 周期 */
    private void showCircleDialog1() {
        CountSetInfo info = new CountSetInfo();
        int interval = SPUtil.getInstance().getRateAutoInterval();
        // The format has one %s slot followed by a space and the minute unit string; it reaches
        // the dialog through CountSetInfo.
        String format = "%s " + StringUtil.getInstance().getStringResources(R.string.fminute);

        // Maps the stored interval in minutes to a wheel position: 10, 30, 60, 120, 180, 240 and
        // 360 give 1 to 7. Any other value keeps the default 3, the same as 60; for example, 240
        // gives 6 and 45 gives 3.
        int c = 3;
        switch (interval) {
            case 10:
                c = 1;
                break;
            case 30:
                c = 2;
                break;
            case 60:
                c = 3;
                break;
            case 120:
                c = 4;
                break;
            case 180:
                c = 5;
                break;
            case 240:
                c = 6;
                break;
            case 360:
                c = 7;
                break;
        }
        // The range is 1 to 7 in steps of 1, starting at the position found above.
        info.setCount(c);
        info.setMin(1);
        info.setMax(7);
        info.setScale(1);
        info.setFormat(format);

        showCircleDialog(info);
    }

    /** 提示：测试周期 */
    private void showCircleDialog(final CountSetInfo info) {
        // The builder is final so the confirm listener can read its current selection.
        final OxygenCircleSetDialog.Builder builder = new OxygenCircleSetDialog.Builder(this);
        builder.setConfirmButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The builder's current count is stored as the interval as it is. The text and the
                // sync both read it back from SPUtil afterwards.
                // The minutes of the chosen wheel position (the count is the position 1 to 7)
                int interval = builder.getCurrentInfo().getInterval();
                SPUtil.getInstance().setRateAutoInterval(interval);
                updateRateCycle();
                // The auto switch is not changed here; the sync sends it unchanged alongside the
                // new interval.
                syncRateTimedTest();
                dialog.dismiss();
            }
        });
        builder.setCancelButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.create().show();
        // The wheel is set up only after create().show(), with the cycle title and the info
        // prepared by showCircleDialog1.
        builder.initWheelWiew(StringUtil.getInstance().getStringResources(R.string.train_cycle), info);
    }

    /** 测试周期 */
    private void updateRateCycle() {
        int interval = SPUtil.getInstance().getRateAutoInterval();
        // Below 60 the interval is shown as minutes; from 60 up it is shown in whole hours by
        // integer division. For example, 30 shows 30 minutes, 120 shows 2 hours, and 90 would show
        // 1 hour.
        String cycle = interval < 60 ? String.format(StringUtil.getInstance().getStringResources(R.string.every_n_minutes), interval)
                : String.format(StringUtil.getInstance().getStringResources(R.string.every_n_hour), interval / 60);

        cycle_value.setText(cycle);
    }

    /** 更新时间段 */
    private void updateRateTimePeriod() {
        // Start and end are stored as minutes of the day and split into hours and minutes; for
        // example, 510 gives 8 and 30, shown as 08:30.
        int stemp = SPUtil.getInstance().getRateAutoStartTime();
        int sh = stemp / 60;
        int sm = stemp % 60;
        String sValue = "";
        // The four branches zero-pad the hour and the minute separately when below 10, so 1325
        // becomes 22:05.
        if (sm < 10 && sh < 10) {
            sValue = "0" + sh + ":0" + sm;
        } else if (sm < 10 && sh > 9) {
            sValue = sh + ":0" + sm;
        } else if (sm > 9 && sh < 10) {
            sValue = "0" + sh + ":" + sm;
        } else {
            sValue = sh + ":" + sm;
        }

        // The end time uses the same formatting, and the two times are joined with a tilde, for
        // example 08:30~22:05.
        int etemp = SPUtil.getInstance().getRateAutoEndTime();
        int eh = etemp / 60;
        int em = etemp % 60;
        String eValue = "";
        if (em < 10 && eh < 10) {
            eValue = "0" + eh + ":0" + em;
        } else if (em < 10 && eh > 9) {
            eValue = eh + ":0" + em;
        } else if (em > 9 && eh < 10) {
            eValue = "0" + eh + ":" + em;
        } else {
            eValue = eh + ":" + em;
        }
        time_period_value.setText(sValue + "~" + eValue);
    }

    /** 更改自动项可否点击 */
    private void changeAutoItemClickable(boolean enable) {
        // Both rows become clickable and black when enabled, and unclickable and gray otherwise.
        int color = getResources().getColor(R.color.text_black);
        if (!enable) {
            color = getResources().getColor(R.color.text_gray);
        }
        rl_time_period.setClickable(enable);
        rl_test_circle.setClickable(enable);
        time_period.setTextColor(color);
        time_period_value.setTextColor(color);
        test_cycle.setTextColor(color);
        cycle_value.setTextColor(color);
        // Must run last, because it overrides the time-period text colour set just above. That row
        // turns gray whenever the time-period switch is off, even while it stays clickable.
        timePeriodEnable();
    }

    private void timePeriodEnable() {
        // The texts are black only when both the auto-test flag and the time-period flag are on.
        // Only the time-period texts are recoloured; clickability is untouched.
        boolean timePeriodEnable = SPUtil.getInstance().getRateAutoSwitch() && SPUtil.getInstance().getRateTimePeriodSwitch();
        int color = getResources().getColor(R.color.text_black);
        if (!timePeriodEnable) {
            color = getResources().getColor(R.color.text_gray);
        }
        time_period.setTextColor(color);
        time_period_value.setTextColor(color);
    }

    private void showAlphaDismissDialog(int type) {
        // Only the animation duration is set before create; the message and image are set after
        // show.
        CustomAutoQuitDialog.Builder builder = new CustomAutoQuitDialog.Builder(this);
        if (type == 28) {
            builder.setAnimDuration(500);
        }
        builder.create().show();
        switch (type) {
            case 1:
                // While GlobalVariable.CONNECTION_STATUS is 1 the connecting text is shown,
                // otherwise the not-connected text.
                builder.setMessage(GlobalVariable.CONNECTION_STATUS == 1 ? StringUtil.getInstance().getStringResources(R.string.YC_Dolen_connecting)
                        : StringUtil.getInstance().getStringResources(R.string.have_not_connect_ble));
                break;
            case 5:// 设置成功
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.setting_successful));
                builder.setImageRes(R.drawable.icon_gou);
                break;
            case 21:// 心率检测中
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.rate_detecting));
                break;
            case 28:// 设置成功
                // Type 28 shows only the check image, with the 500 ms duration set before create.
                builder.setMessageVisible(false);
                builder.setImageRes(R.drawable.icon_gou);
                break;
            case 4:// 后台同步数据
                builder.setMessage(StringUtil.getInstance().getStringResources(R.string.syncing_in_background));
                break;
        }
    }

    private void isSupportHightestRate(){
        // The connection-set feature hides the high and low rate rows and shows the heart alarm
        // row instead, so the two kinds never appear together.
        boolean is_support_connection_set = GetFunctionList.isSupportFunction_Fourth(32768);
        boolean is_support_high_rate = GetFunctionList.isSupportFunction(128);
        if(is_support_high_rate && !is_support_connection_set){
            rl_highest_rate.setVisibility(View.VISIBLE);
            boolean highest_switch = SPUtil.getInstance().getRate24HightSwitch();
            // The text shows the stored value; the value row is visible only while the stored
            // alert switch is on.
            highest_rate_value.setText(""+SPUtil.getInstance().getRate24HightValue());
            if(highest_switch){
                highest_rate_switch.setBackgroundResource(R.drawable.switch_on);
                rl_set_highest_rate.setVisibility(View.VISIBLE);
            }else{
                highest_rate_switch.setBackgroundResource(R.drawable.switch_off);
                rl_set_highest_rate.setVisibility(View.GONE);
            }
            rl_highest_rate_info.setVisibility(View.VISIBLE);
        }else{
            rl_highest_rate.setVisibility(View.GONE);
            rl_set_highest_rate.setVisibility(View.GONE);
            rl_highest_rate_info.setVisibility(View.GONE);
        }

        // The low-rate row uses a separate feature check but follows the same exclusion and layout
        // rules as the high-rate row.
        boolean is_support_low_rate = GetFunctionList.isSupportFunction_Fourth(2048);
        if(is_support_low_rate && !is_support_connection_set){
            rl_lowest_rate.setVisibility(View.VISIBLE);
            boolean lowest_switch = SPUtil.getInstance().getRate24LowestSwitch();
            lowest_rate_value.setText(""+SPUtil.getInstance().getRate24LowestValue());
            if(lowest_switch){
                lowest_rate_switch.setBackgroundResource(R.drawable.switch_on);
                rl_set_lowest_rate.setVisibility(View.VISIBLE);
            }else{
                lowest_rate_switch.setBackgroundResource(R.drawable.switch_off);
                rl_set_lowest_rate.setVisibility(View.GONE);
            }
            rl_lowest_rate_info.setVisibility(View.VISIBLE);
        }else{
            rl_lowest_rate.setVisibility(View.GONE);
            rl_set_lowest_rate.setVisibility(View.GONE);
            rl_lowest_rate_info.setVisibility(View.GONE);
        }

        // The calibration row depends only on its own feature check.
        boolean is_support_rate_calibration = GetFunctionList.isSupportFunction_Second(131072);
        if(is_support_rate_calibration){
            rl_heart_rate_detection_and_calibration.setVisibility(View.VISIBLE);
        }else{
            rl_heart_rate_detection_and_calibration.setVisibility(View.GONE);
        }
        if (is_support_connection_set) {
            rlHeartYujing.setVisibility(View.VISIBLE);
            // The alarm switch drawable is refreshed only when its row is shown.
            updateHeartAlarmStatus();
        } else {
            rlHeartYujing.setVisibility(View.GONE);
        }
    }

    /**
     * Type 1 edits the highest rate and type 2 the lowest; any other type shows no title, and
     * confirming it only dismisses.
     */
    private void showRateSelectDialog(final int type){
        final RateSelectDialog.Builder builder = new RateSelectDialog.Builder(this);
        builder.setConfirmButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // saveData returns the picked value, which is shown as text. Confirming also turns
                // the matching alert switch on in SPUtil and on its drawable, then sends or queues
                // index 3 like the switch handlers.
                int value = builder.saveData();
                switch (type){
                    case 1:
                        highest_rate_switch.setBackgroundResource(R.drawable.switch_on);
                        SPUtil.getInstance().setRate24HightSwitch(true);
                        highest_rate_value.setText(""+value);
                        if(GlobalVariable.SYNC_CLICK_ENABLE){
                            mWriteCommandToBLE.sendStepLenAndWeightToBLE(true);
                        }else{
                            SyncParameterUtils.getInstance(mContext).addCommandIndex(3,true);
                        }
                        break;
                    case 2:
                        lowest_rate_switch.setBackgroundResource(R.drawable.switch_on);
                        SPUtil.getInstance().setRate24LowestSwitch(true);
                        lowest_rate_value.setText(""+value);
                        if(GlobalVariable.SYNC_CLICK_ENABLE){
                            mWriteCommandToBLE.sendStepLenAndWeightToBLE(true);
                        }else{
                            SyncParameterUtils.getInstance(mContext).addCommandIndex(3,true);
                        }
                        break;
                }
                dialog.dismiss();
            }
        });
        builder.setCancelButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The dialog is created with the current display metrics; the wheel and title are set only
        // after it is shown.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        builder.create(outMetrics).show();
        builder.initWheelWiew(type);
        switch (type){
            case 1:
                builder.setTitle(StringUtil.getInstance().getStringResources(R.string.rate_setting_highest_rate));
                break;
            case 2:
                builder.setTitle(StringUtil.getInstance().getStringResources(R.string.rate_setting_lowest_rate));
                break;
        }
    }


    /**
     * OK turns the stored alarm flag on if it was off, redraws the switch, then sends parameters
     * only while the stored connection flag is true. Unlike the click handlers, no dialog is shown
     * when disconnected.
     */
    private void showAlarmDialog() {
        new HeartAlarmDailySetDialog(this, new HeartAlarmDailySetDialog.OnSelectItemValue() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onOk(int heart) {
                if(!SPUtil.getInstance().getDailyHeartAlarm()){
                    SPUtil.getInstance().setDailyHeartAlarm(true);
                    updateHeartAlarmStatus();
                }

                if (SPUtil.getInstance().getBleConnectStatus()) {
                    if (GlobalVariable.SYNC_CLICK_ENABLE) {
                        WriteCommandToBLE.getInstance(getApplicationContext()).sendStepLenAndWeightToBLE(true);
                    } else {
                        SyncParameterUtils.getInstance(getApplicationContext()).addCommandIndex(3, true);
                    }
                }
            }
        }).show();
    }

    /**
     * Redraws the alarm switch from the stored flag; callers change the flag first.
     */
    private void updateHeartAlarmStatus() {
        if (SPUtil.getInstance().getDailyHeartAlarm()) {
            heartYuSwitch.setBackgroundResource(R.drawable.switch_on);
        } else {
            heartYuSwitch.setBackgroundResource(R.drawable.switch_off);
        }
    }

}
