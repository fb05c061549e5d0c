/*
 * Shows and edits a timed measurement period: an on/off switch plus a start and end time, all kept
 * in SPUtil preferences with each time stored as minutes since midnight. The switch and both time
 * rows act only while SPUtil reports a BLE connection; otherwise ShowAlphaDialog is shown and
 * nothing changes. Every change first writes the preference, then redraws the screen from
 * preferences, then calls syncOxygenTimePeriod, which reads the same preferences back. The
 * preference store is therefore what both the screen and the device write work from. findIdOnClick
 * must run before updateTimePeriodStatus and initView, because both use the view fields it sets.
 */
package com.yc.pedometer.hrv;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseDrawsActivity;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customview.TimeSetDialog;
import com.yc.pedometer.info.TimeSetInfo;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.ShowAlphaDialog;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

public class HrvTimePeriodActivity extends BaseDrawsActivity implements View.OnClickListener {

    /**
     * Its background drawable is the only display of the stored switch state and is reset by
     * updateTimePeriodStatus.
     */
    ImageView time_period_switch;
    RelativeLayout rl_start_time;
    RelativeLayout rl_end_time;
    TextView tv_start_time;
    TextView tv_end_time;
    TextView tv_end_time_am_pm;
    TextView tv_start_time_am_pm;
    /**
     * Application context, passed to the BLE writer, the sync utility and the 24-hour format
     * check, so none of them hold this activity.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_period);
        mContext = getApplicationContext();
        // Binds the view fields first, since the next two calls dereference them.
        findIdOnClick();
        updateTimePeriodStatus();
        initView();
    }

    private void findIdOnClick() {
        findViewById(R.id.back).setOnClickListener(this);
        time_period_switch = findViewById(R.id.time_period_switch);
        time_period_switch.setOnClickListener(this);

        rl_start_time = (RelativeLayout) findViewById(R.id.rl_start_time);
        rl_start_time.setOnClickListener(this);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_start_time_am_pm = findViewById(R.id.tv_start_time_am_pm);
        rl_end_time = (RelativeLayout) findViewById(R.id.rl_end_time);
        rl_end_time.setOnClickListener(this);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_end_time_am_pm = findViewById(R.id.tv_end_time_am_pm);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                doFinish();
                break;
            case R.id.time_period_switch:
                // Same connection gate as the two time rows below.
                if (SPUtil.getInstance().getBleConnectStatus()) {
                    boolean hrvTimePeriodSwitch = SPUtil.getInstance().getHrvTimePeriodSwitch();
                    // The new value is stored before syncing because syncOxygenTimePeriod reads
                    // the switch from SPUtil, not from a local.
                    SPUtil.getInstance().setHrvTimePeriodSwitch(!hrvTimePeriodSwitch);
                    updateTimePeriodStatus();
                    syncOxygenTimePeriod();
                } else {
                    ShowAlphaDialog.show(1, this);
                }
                break;
            case R.id.rl_start_time:
                if (SPUtil.getInstance().getBleConnectStatus()) {
                    int hrvAutoStartTime = SPUtil.getInstance().getHrvAutoStartTime();
                    // Splits stored minutes into hour and minute for the wheel, e.g. 1350 gives
                    // hour 22 and minute 30.
                    int hour = hrvAutoStartTime / 60;
                    int minute = hrvAutoStartTime % 60;
                    showTimeSetDialog(new TimeSetInfo(hour, minute), true);
                } else {
                    ShowAlphaDialog.show(1, this);
                }
                break;
            case R.id.rl_end_time:
                if (SPUtil.getInstance().getBleConnectStatus()) {
                    int hrvAutoEndTime = SPUtil.getInstance().getHrvAutoEndTime();
                    int hour = hrvAutoEndTime / 60;
                    int minute = hrvAutoEndTime % 60;
                    showTimeSetDialog(new TimeSetInfo(hour, minute), false);
                } else {
                    ShowAlphaDialog.show(1, this);
                }
                break;
        }
    }

    private void updateTimePeriodStatus() {
        boolean oxygenTimePeriod = SPUtil.getInstance().getHrvTimePeriodSwitch();
        if (oxygenTimePeriod) {
            time_period_switch.setBackgroundResource(R.drawable.switch_on);
        } else {
            time_period_switch.setBackgroundResource(R.drawable.switch_off);
        }
        // While the switch is off, both time rows stop taking clicks and turn gray; the switch
        // itself stays clickable.
        changeTimeItemClickable(oxygenTimePeriod);
    }

    /**
     * Sends the switch, start and end together. When SYNC_CLICK_ENABLE is false, no write happens
     * here; command index 214 is added to SyncParameterUtils instead.
     */
    private void syncOxygenTimePeriod() {
        if (GlobalVariable.SYNC_CLICK_ENABLE) {
            HrvTimePeriodInfo hrvTimePeriodInfo = new HrvTimePeriodInfo();
            hrvTimePeriodInfo.setOpen(SPUtil.getInstance().getHrvTimePeriodSwitch());
            hrvTimePeriodInfo.setStartTime(SPUtil.getInstance().getHrvAutoStartTime());
            hrvTimePeriodInfo.setEndTime(SPUtil.getInstance().getHrvAutoEndTime());
            WriteCommandToBLE.getInstance(mContext).setHrvTimePeriod(hrvTimePeriodInfo);
        } else {
            SyncParameterUtils.getInstance(mContext).addCommandIndex(214);
        }
    }

    /**
     * isFrom true edits the start time and false edits the end time; timeSetInfo is the value the
     * wheel opens at.
     */
    private void showTimeSetDialog(TimeSetInfo timeSetInfo, boolean isFrom) {

        TimeSetDialog.Builder builder = new TimeSetDialog.Builder(this);

        builder.setConfirmButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Reads the wheel's chosen hour and minute from the builder.
                TimeSetInfo timeSetInfo = builder.saveData();
                dialog.dismiss();
                if (isFrom) {
                    // Stores minutes since midnight, e.g. 7:05 is saved as 7 * 60 + 5 = 425.
                    SPUtil.getInstance().setHrvAutoStartTime(timeSetInfo.getHour() * 60 + timeSetInfo.getMinute());
                } else {
                    SPUtil.getInstance().setHrvAutoEndTime(timeSetInfo.getHour() * 60 + timeSetInfo.getMinute());
                }
                // The screen is redrawn from the new preference before the device is synced, so
                // both reflect the same stored values.
                initView();
                syncOxygenTimePeriod();
            }
        });
        builder.setCancelButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
        String title = isFrom ? StringUtil.getInstance().getStringResources(R.string.remind_start_time) : StringUtil.getInstance().getStringResources(R.string.remind_end_time);
        // The wheel gets its title and starting time only after the dialog has been created and
        // shown.
        builder.initWheelWiew(title, timeSetInfo);
    }


    /**
     * Redraws both time labels from the stored minutes, in 24-hour or 12-hour form depending on
     * the system setting.
     */
    private void initView() {

        int hrvAutoStartTime = SPUtil.getInstance().getHrvAutoStartTime();
        int startHour = hrvAutoStartTime / 60;
        int startMinute = hrvAutoStartTime % 60;

        int hrvAutoEndTime = SPUtil.getInstance().getHrvAutoEndTime();
        int endHour = hrvAutoEndTime / 60;
        int endMinute = hrvAutoEndTime % 60;


        // 24-hour form pads hour and minute with a zero, e.g. 5:07 shows as 05:07 and 22:30 as
        // 22:30.
        if (CalendarUtil.is24HourFormat(mContext)) {
            tv_start_time_am_pm.setVisibility(View.GONE);
            tv_end_time_am_pm.setVisibility(View.GONE);
            String startHourString;
            String endHourVlaue;
            // Minutes 0 to 59 and hours 0 to 23 each fall either below 10 or above 9, so these
            // four branches cover every pair.
            if (startMinute < 10 && startHour < 10) {
                startHourString = "0" + startHour + ":" + "0" + startMinute;
            } else if (startMinute < 10 && startHour > 9) {
                startHourString = startHour + ":" + "0" + startMinute;
            } else if (startMinute > 9 && startHour < 10) {
                startHourString = "0" + startHour + ":" + startMinute;
            } else {
                startHourString = startHour + ":" + startMinute;
            }
            tv_start_time.setText(startHourString);

            if (endMinute < 10 && endHour < 10) {
                endHourVlaue = "0" + endHour + ":" + "0" + endMinute;
            } else if (endMinute < 10 && endHour > 9) {
                endHourVlaue = endHour + ":" + "0" + endMinute;
            } else if (endMinute > 9 && endHour < 10) {
                endHourVlaue = "0" + endHour + ":" + endMinute;
            } else {
                endHourVlaue = endHour + ":" + endMinute;
            }
            tv_end_time.setText(endHourVlaue);
        } else {
            tv_start_time_am_pm.setVisibility(View.VISIBLE);
            tv_end_time_am_pm.setVisibility(View.VISIBLE);

            // AM or PM is picked here from the 0 to 23 hour, before the hours are wrapped below,
            // because the wrapped hour no longer tells morning from afternoon.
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

            // 12 stays as 12, 0 becomes 12, and other hours wrap by 12, so 13 becomes 1 and 23
            // becomes 11.
            if (startHour != 12) {
                startHour = startHour % 12 == 0 ? 12 : startHour % 12;
            }
            if (endHour != 12) {
                endHour = endHour % 12 == 0 ? 12 : endHour % 12;
            }

            String startHourString;
            String endHourVlaue;
            // 12-hour form pads a one-digit hour with two spaces instead of a zero, while minutes
            // still get a zero, e.g. 21:05 shows as "  9:05" with PM.
            if (startMinute < 10 && startHour < 10) {
                startHourString = "  " + startHour + ":" + "0" + startMinute;
            } else if (startMinute < 10 && startHour > 9) {
                startHourString = startHour + ":" + "0" + startMinute;
            } else if (startMinute > 9 && startHour < 10) {
                startHourString = "  " + startHour + ":" + startMinute;
            } else {
                startHourString = startHour + ":" + startMinute;
            }
            tv_start_time.setText(startHourString);

            if (endMinute < 10 && endHour < 10) {
                endHourVlaue = "  " + endHour + ":" + "0" + endMinute;
            } else if (endMinute < 10 && endHour > 9) {
                endHourVlaue = endHour + ":" + "0" + endMinute;
            } else if (endMinute > 9 && endHour < 10) {
                endHourVlaue = "  " + endHour + ":" + endMinute;
            } else {
                endHourVlaue = endHour + ":" + endMinute;
            }
            tv_end_time.setText(endHourVlaue);
        }
    }

    /**
     * Text color is text_black when enabled and text_gray when not, applied to both times and both
     * AM/PM labels.
     */
    private void changeTimeItemClickable(boolean enable) {
        int themeColor = getResources().getColor(R.color.text_black);
        if (!enable) {
            themeColor = getResources().getColor(R.color.text_gray);
        }
        rl_start_time.setClickable(enable);
        rl_end_time.setClickable(enable);

        tv_start_time.setTextColor(themeColor);
        tv_end_time.setTextColor(themeColor);
        tv_start_time_am_pm.setTextColor(themeColor);
        tv_end_time_am_pm.setTextColor(themeColor);
    }

    @Override
    public void onBackPressed() {
        doFinish();
    }

    /**
     * The back button and the system back key both come here, so the caller gets result code 102
     * either way.
     */
    private void doFinish() {
        setResult(102);
        finish();
    }
}
