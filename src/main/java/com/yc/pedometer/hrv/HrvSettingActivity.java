/*
 * Settings screen for automatic HRV measurement: an on/off switch, a measuring interval picked on
 * a wheel dialog, and a daily time window edited in HrvTimePeriodActivity. Every setting lives in
 * SPUtil, and the screen reads it on create and after each change. The switch and interval go to
 * the device through WriteCommandToBLE, or command index 213 is added to SyncParameterUtils when
 * GlobalVariable.SYNC_CLICK_ENABLE is false. Each action first checks the stored BLE connection
 * flag and shows ShowAlphaDialog type 1 when it is off.
 */
package com.yc.pedometer.hrv;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseDrawsActivity;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.info.CountSetInfo;
import com.yc.pedometer.oxygen.OxygenCircleSetDialog;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.ShowAlphaDialog;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

public class HrvSettingActivity extends BaseDrawsActivity implements View.OnClickListener {
    ImageView oxygen_auto_test_switch;
    TextView time_period_value;
    TextView cycle_value;
    RelativeLayout rl_time_period;
    RelativeLayout rl_test_circle;
    TextView time_period;
    TextView test_cycle;
    /**
     * Application context set in onCreate and handed to the BLE writer and to SyncParameterUtils.
     */
    private Context mContext;


    /**
     * Must run after setContentView, because findViewById returns null for ids not in the current
     * view hierarchy.
     */
    private void findIdOnClick() {
        oxygen_auto_test_switch = (ImageView) findViewById(R.id.oxygen_auto_test_switch);
        time_period_value = (TextView) findViewById(R.id.time_period_value);
        cycle_value = (TextView) findViewById(R.id.cycle_value);
        rl_time_period = (RelativeLayout) findViewById(R.id.rl_time_period);
        rl_test_circle = (RelativeLayout) findViewById(R.id.rl_test_circle);
        time_period = (TextView) findViewById(R.id.time_period);
        test_cycle = (TextView) findViewById(R.id.test_cycle);

        ImageView back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(this);
        oxygen_auto_test_switch.setOnClickListener(this);
        rl_time_period.setOnClickListener(this);
        rl_test_circle.setOnClickListener(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hrv_setting);

        findIdOnClick();

        // Assigned before any click can reach syncOxygenAutomaticTestInterval, which passes it on.
        mContext = getApplicationContext();

        // 初始化控件的状态
        updateAutoStatus();

        updateOxygenCycle();

        updateOxygenTimePeriod();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.oxygen_auto_test_switch:
                if (SPUtil.getInstance().getBleConnectStatus()) {
                    // The flag is flipped and saved first, because both the UI refresh and the
                    // sync read it back from SPUtil.
                    SPUtil.getInstance().setHrvAutoSwitch(!SPUtil.getInstance().getHrvAutoSwitch());
                    updateAutoStatus();
                    // 同步自动测量时间间隔
                    syncOxygenAutomaticTestInterval();
                } else {
                    // While disconnected, nothing is changed or sent.
                    ShowAlphaDialog.show(1, this);
                }
                break;
            case R.id.rl_test_circle:
                if (SPUtil.getInstance().getBleConnectStatus()) {
                    showCircleDialog1();
                } else {
                    ShowAlphaDialog.show(1, this);
                }

                break;
            case R.id.rl_time_period:
                if (SPUtil.getInstance().getBleConnectStatus()) {
                    Intent intent = new Intent(this, HrvTimePeriodActivity.class);
                    startActivityForResult(intent, 101);
                } else {
                    ShowAlphaDialog.show(1, this);
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 102 from the time-period screen, opened with request code 101, triggers a
        // refresh. Any other result, such as a plain back press, leaves the shown window and
        // colours unchanged.
        if (requestCode == 101 && resultCode == 102) {
            updateOxygenTimePeriod();
            // 对应的控件为灰色
            timePeriodEnable();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updateAutoStatus() {
        boolean aSwitch = SPUtil.getInstance().getHrvAutoSwitch();
        if (aSwitch) {
            oxygen_auto_test_switch.setBackgroundResource(R.drawable.switch_on);
        } else {
            oxygen_auto_test_switch.setBackgroundResource(R.drawable.switch_off);
        }
        changeAutoItemClickable(aSwitch);
    }

    /**
     * 同步自动测量时间间隔
     */
    private void syncOxygenAutomaticTestInterval() {
        // With the flag on, the command is written at once; otherwise index 213 is added to
        // SyncParameterUtils instead.
        if (GlobalVariable.SYNC_CLICK_ENABLE) {
            HrvIntervalInfo info = new HrvIntervalInfo();
            info.setOpen(SPUtil.getInstance().getHrvAutoSwitch());
            info.setInterval(SPUtil.getInstance().getHrvAutoInterval());
            WriteCommandToBLE.getInstance(mContext).setHrvAutoTest(info);
        } else {
            SyncParameterUtils.getInstance(mContext).addCommandIndex(213);
        }
    }

    /**
     * Maps the stored interval in minutes to a wheel position from 1 to 7: 10, 30, 60, 120, 180,
     * 240 and 360 give 1 to 7, so 120 gives 4. Any other value falls back to 3, the position of
     * 60.
     */
    private void showCircleDialog1() {

        CountSetInfo info = new CountSetInfo();

        int value = SPUtil.getInstance().getHrvAutoInterval();
        int count = 3;

        // Each wheel label is the value followed by the localised minute word, filled in through
        // %s.
        String format = "%s " + StringUtil.getInstance().getStringResources(R.string.fminute);

        switch (value) {
            case 10:
                count = 1;
                break;
            case 30:
                count = 2;
                break;
            case 60:
                count = 3;
                break;
            case 120:
                count = 4;
                break;
            case 180:
                count = 5;
                break;
            case 240:
                count = 6;
                break;
            case 360:
                count = 7;
                break;
        }

        info.setCount(count);

        info.setMin(1);
        info.setMax(7);

        info.setScale(1);
        info.setFormat(format);
        showCircleDialog(info);
    }

    private void showCircleDialog(CountSetInfo info) {
        OxygenCircleSetDialog.Builder builder = new OxygenCircleSetDialog.Builder(this);
        builder.setConfirmButton(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Read at the moment confirm is pressed, not when the dialog was built.
                CountSetInfo currentInfo = builder.getCurrentInfo();
                int count = currentInfo.getInterval();
                // The minutes of the selected wheel position are stored as the interval, shown, and synced at once.
                SPUtil.getInstance().setHrvAutoInterval(count);
                updateOxygenCycle();
                syncOxygenAutomaticTestInterval();

                dialog.dismiss();
            }
        });

        builder.setCancelButton(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // The wheel gets its title and the info from showCircleDialog1 only after create().show(),
        // so the dialog already exists when it is filled in.
        builder.create().show();
        builder.initWheelWiew(StringUtil.getInstance().getStringResources(R.string.train_cycle), info);
    }

    /**
     * Intervals under 60 are shown as minutes and the rest as whole hours by integer division: 30
     * shows 30 minutes, 120 shows 2 hours, and 90 would show 1 hour.
     */
    private void updateOxygenCycle() {
        String cycle = "";
        int value = SPUtil.getInstance().getHrvAutoInterval();

        if (value < 60) {
            cycle = String.format(StringUtil.getInstance().getStringResources(R.string.every_n_minutes), value);
        } else {
            cycle = String.format(StringUtil.getInstance().getStringResources(R.string.every_n_hour), value / 60);
        }
        cycle_value.setText(cycle);
    }

    /**
     * Start and end are stored as minute counts and split into hours and minutes, each zero-padded
     * to two digits by the four branches: 545 becomes 09:05 and 1350 becomes 22:30.
     */
    private void updateOxygenTimePeriod() {
        String startTime = "";
        String endTime = "";
        int result1;
        int result2;
        int start = SPUtil.getInstance().getHrvAutoStartTime();
        result1 = start / 60;
        result2 = start % 60;
        if (result2 < 10 & result1 < 10) {
            startTime = "0" + result1 + ":0" + result2;
        } else if (result2 < 10 & result1 > 9) {
            startTime = result1 + ":0" + result2;
        } else if (result2 > 9 & result1 < 10) {
            startTime = "0" + result1 + ":" + result2;
        } else {
            startTime = result1 + ":" + result2;
        }

        int end = SPUtil.getInstance().getHrvAutoEndTime();
        result1 = end / 60;
        result2 = end % 60;

        if (result2 < 10 & result1 < 10) {
            endTime = "0" + result1 + ":0" + result2;
        } else if (result2 < 10 & result1 > 9) {
            endTime = result1 + ":0" + result2;
        } else if (result2 > 9 & result1 < 10) {
            endTime = "0" + result1 + ":" + result2;
        } else {
            endTime = result1 + ":" + result2;
        }
        time_period_value.setText("" + startTime + "~" + endTime);
    }

    /**
     * Enabled rows are clickable with black labels; disabled rows are unclickable and gray.
     * timePeriodEnable then recolours the time-period row on its own.
     */
    private void changeAutoItemClickable(boolean enable) {
        int id = getResources().getColor(R.color.text_black);
        if (!enable) {
            id = getResources().getColor(R.color.text_gray);
        }

        rl_time_period.setClickable(enable);
        rl_test_circle.setClickable(enable);

        time_period.setTextColor(id);
        time_period_value.setTextColor(id);
        test_cycle.setTextColor(id);
        cycle_value.setTextColor(id);

        // 对应的控件为灰色
        timePeriodEnable();
    }

    private void timePeriodEnable() {
        // Set to 1 only when both the auto switch and the time-period switch are on; otherwise the
        // two time-period labels turn gray.
        int enable = 0;
        if (SPUtil.getInstance().getHrvAutoSwitch() && SPUtil.getInstance().getHrvTimePeriodSwitch()) {
            enable = 1;
        }

        int mColor = getResources().getColor(R.color.text_black);
        if (enable == 0) {
            mColor = getResources().getColor(R.color.text_gray);
        }

        time_period.setTextColor(mColor);
        time_period_value.setTextColor(mColor);
    }
}
