/*
 * Lets the user switch a timed rate test on or off and pick its start and end times, keeping all
 * three values in SPUtil and sending them to the device. Times are stored as minutes since
 * midnight and split into hour and minute for the picker and the labels. Any edit requires SPUtil
 * to report a connected BLE link; otherwise a notice dialog opens and nothing changes. After each
 * edit the stored values are either written straight to the device through WriteCommandToBLE or
 * queued as command index 226, depending on GlobalVariable.SYNC_CLICK_ENABLE.
 */
package com.yc.pedometer;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customview.TimeSetDialog;
import com.yc.pedometer.info.TimeSetInfo;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.ShowAlphaDialog;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

public class RateTimePeriodActivity extends BaseDrawsActivity implements View.OnClickListener {

    ImageView time_period_switch;
    RelativeLayout rl_start_time, rl_end_time;
    TextView tv_start_time, tv_end_time, tv_start_time_am_pm, tv_end_time_am_pm;
    /**
     * Application context, set in onCreate; used by the BLE writer, the parameter sync queue and
     * the 24-hour check in initView.
     */
    private Context mContext;

    /**
     * Binds the views and makes this activity the click listener for back, the switch and both
     * time rows; it must run before updateTimePeriodStatus and initView, which both touch these
     * views.
     */
    private void findIdOnClick() {

        time_period_switch = (ImageView) findViewById(R.id.time_period_switch);
        rl_start_time = (RelativeLayout) findViewById(R.id.rl_start_time);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_start_time_am_pm = (TextView) findViewById(R.id.tv_start_time_am_pm);
        rl_end_time = (RelativeLayout) findViewById(R.id.rl_end_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_end_time_am_pm = (TextView) findViewById(R.id.tv_end_time_am_pm);

        findViewById(R.id.back).setOnClickListener(this);
        time_period_switch.setOnClickListener(this);
        rl_start_time.setOnClickListener(this);
        rl_end_time.setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_period);
        findIdOnClick();

        // Must be assigned before initView, since CalendarUtil.is24HourFormat reads it.
        mContext = getApplicationContext();

        // Applying the stored switch state first makes the time rows start out clickable or grayed
        // to match it.
        updateTimePeriodStatus();
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                doFinish();
                break;
            case R.id.time_period_switch:
                if (SPUtil.getInstance().getBleConnectStatus()) {
                    // The flipped value is stored first, so the redraw and the sync call that
                    // follow both read the new state.
                    SPUtil.getInstance().setRateTimePeriodSwitch(!SPUtil.getInstance().getRateTimePeriodSwitch());
                    updateTimePeriodStatus();
                    syncRateTimedTestTimePeriod();
                } else {
                    ShowAlphaDialog.show(1, this);
                }
                break;

            case R.id.rl_start_time:
                if (SPUtil.getInstance().getBleConnectStatus()) {
                    int startTime = SPUtil.getInstance().getRateAutoStartTime();
                    // Minutes since midnight become hour and minute, e.g. 510 gives 8 and 30; true
                    // marks the dialog as editing the start time.
                    showTimeSetDialog(new TimeSetInfo(startTime / 60, startTime % 60), true);
                } else {
                    ShowAlphaDialog.show(1, this);
                }
                break;
            case R.id.rl_end_time:
                if (SPUtil.getInstance().getBleConnectStatus()) {
                    int endTime = SPUtil.getInstance().getRateAutoEndTime();
                    showTimeSetDialog(new TimeSetInfo(endTime / 60, endTime % 60), false);
                } else {
                    ShowAlphaDialog.show(1, this);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows the switch image for the stored state and enables or disables the time rows to match
     * it.
     */
    private void updateTimePeriodStatus() {
        boolean status = SPUtil.getInstance().getRateTimePeriodSwitch();
        if (status) {
            time_period_switch.setBackgroundResource(R.drawable.switch_on);
        } else {
            time_period_switch.setBackgroundResource(R.drawable.switch_off);
        }

        changeTimeItemClickable(status);

    }

    private void syncRateTimedTestTimePeriod() {
        if (GlobalVariable.SYNC_CLICK_ENABLE) {
            // All three values are read from SPUtil at send time, so they must already be stored
            // when this runs.
            WriteCommandToBLE.getInstance(mContext).syncRateTimedTestTimePeriod(SPUtil.getInstance().getRateTimePeriodSwitch(), SPUtil.getInstance().getRateAutoStartTime(), SPUtil.getInstance().getRateAutoEndTime());
        } else {
            // With direct sending off, only command index 226 is registered for a later parameter
            // sync.
            SyncParameterUtils.getInstance(mContext).addCommandIndex(226);
        }
    }

    /**
     * isFrom true edits the start time, false the end time; info gives the wheel's initial hour
     * and minute.
     */
    private void showTimeSetDialog(TimeSetInfo info, final boolean isFrom) {

        TimeSetDialog.Builder builder = new TimeSetDialog.Builder(this);
        builder.setConfirmButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TimeSetInfo info = builder.saveData();
                dialog.dismiss();
                if (isFrom) {
                    // Converts back to minutes since midnight, e.g. 8:30 gives 8 * 60 + 30 = 510.
                    int time = info.getHour() * 60 + info.getMinute();
                    SPUtil.getInstance().setRateAutoStartTime(time);
                } else {
                    int time = info.getHour() * 60 + info.getMinute();
                    SPUtil.getInstance().setRateAutoEndTime(time);
                }
                // Labels are redrawn from the stored values before the device is synced.
                initView();
                syncRateTimedTestTimePeriod();
            }
        });
        builder.setCancelButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
        // The wheel is filled with the title and current time only after the dialog has been
        // created and shown.
        String s = isFrom ? StringUtil.getInstance().getStringResources(R.string.remind_start_time) : StringUtil.getInstance().getStringResources(R.string.remind_end_time);
        builder.initWheelWiew(s, info);
    }

    /**
     * Reads both stored times from SPUtil and writes them to the labels, in 12-hour or 24-hour
     * style per the device setting.
     */
    private void initView() {
        int starTime = SPUtil.getInstance().getRateAutoStartTime();
        int startHour = starTime / 60;
        int startMinute = starTime % 60;

        int endTime = SPUtil.getInstance().getRateAutoEndTime();

        int endHour = endTime / 60;
        int endMinute = endTime % 60;

        if (!CalendarUtil.is24HourFormat(mContext)) {
            tv_start_time_am_pm.setVisibility(View.VISIBLE);
            tv_end_time_am_pm.setVisibility(View.VISIBLE);
            // 12  hour format
            if (startHour >= 12) {
                tv_start_time_am_pm.setText(StringUtil.getInstance().getStringResources(R.string.pm));
            } else {
                tv_start_time_am_pm.setText(StringUtil.getInstance().getStringResources(R.string.am));
            }
            if (endHour >= 12) {
                tv_end_time_am_pm.setText(StringUtil.getInstance().getStringResources(R.string.pm));
            } else {
                tv_end_time_am_pm.setText(StringUtil.getInstance().getStringResources(R.string.am));
            }

            int startTimeHour = startHour;
            // Hour 12 is kept so noon shows as 12. Other hours are reduced mod 12, e.g. 13 gives
            // 1, and midnight shows as 12.
            if (startHour != 12) {  // 12  hour format
                startTimeHour = startHour % 12 == 0 ? 12 : startHour % 12;   // 12  hour format
            }
            int endTimeHour = endHour;
            if (endHour != 12) {// 12  hour format
                endTimeHour = endHour % 12 == 0 ? 12 : endHour % 12;// 12  hour format
            }
            // An hour under 10 gets two leading spaces and a minute under 10 a leading zero, e.g.
            // 7:05 gives "  7:05" and 13:30 gives hour 1, "  1:30".
            String time_start = startMinute < 10 && startTimeHour < 10 ? "  " + startTimeHour + ":" + "0" + startMinute
                    : startMinute < 10 && startTimeHour > 9 ? startTimeHour + ":" + "0" + startMinute : startMinute > 9 && startTimeHour < 10 ? "  " + startTimeHour + ":" + startMinute : startTimeHour + ":" + startMinute;
            tv_start_time.setText(time_start);
            String time_end = endMinute < 10 && endTimeHour < 10 ? "  " + endTimeHour + ":" + "0" + endMinute
                    : endMinute < 10 && endTimeHour > 9 ? endTimeHour + ":" + "0" + endMinute : endMinute > 9 && endTimeHour < 10 ? "  " + endTimeHour + ":" + endMinute : endTimeHour + ":" + endMinute;
            tv_end_time.setText(time_end);
        } else {
            // 24-hour format
            tv_start_time_am_pm.setVisibility(View.GONE);
            tv_end_time_am_pm.setVisibility(View.GONE);
            // Both parts are zero-padded to two digits, e.g. 8:05 gives "08:05" and 14:30 stays
            // "14:30".
            String time_start = startMinute < 10 && startHour < 10 ? "0" + startHour + ":" + "0" + startMinute
                    : startMinute < 10 && startHour > 9 ? startHour + ":" + "0" + startMinute : startMinute > 9 && startHour < 10 ? "0" + startHour + ":" + startMinute : startHour + ":" + startMinute;
            tv_start_time.setText(time_start);
            String time_end = endMinute < 10 && endHour < 10 ? "0" + endHour + ":" + "0" + endMinute
                    : endMinute < 10 && endHour > 9 ? endHour + ":" + "0" + endMinute : endMinute > 9 && endHour < 10 ? "0" + endHour + ":" + endMinute : endHour + ":" + endMinute;
            tv_end_time.setText(time_end);
        }

    }

    /**
     * When disabled the time rows stop taking clicks and all time and AM/PM text turns gray; when
     * enabled the text is black.
     */
    private void changeTimeItemClickable(boolean enable) {
        int textColor = enable ? getResources().getColor(R.color.text_black) : getResources().getColor(R.color.text_gray);

        rl_start_time.setClickable(enable);
        rl_end_time.setClickable(enable);
        tv_start_time.setTextColor(textColor);
        tv_end_time.setTextColor(textColor);
        tv_start_time_am_pm.setTextColor(textColor);
        tv_end_time_am_pm.setTextColor(textColor);

    }

    @Override
    public void onBackPressed() {
        // The system back key uses the same exit path as the back button, so the caller always
        // gets result code 102.
        doFinish();
    }

    private void doFinish() {
        // Result code 102 is handed to the activity that started this screen.
        setResult(102);
        finish();
    }

}
