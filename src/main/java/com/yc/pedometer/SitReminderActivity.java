/*
 * Reads and writes the reminder settings through protected hooks over the sedentary values in
 * SPUtil, which subclasses can override for other reminders. The switch, interval picker and time
 * pickers each store through a hook, redraw through updateView and send getCommand's command.
 * Times are held as minutes of the day. The lunch-break row shows only when getLunchBreak returns
 * a value.
 */
package com.yc.pedometer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.gloryfit.databinding.ActivitySitReminderBinding;
import com.yc.pedometer.ui.activity.SwitchSettingActivity;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

/**
 * Sedentary reminder of the watch: on or off, how often, and between which times. The drink and
 * hand-washing reminders are this screen over their own values, with a lunch break.
 */
public class SitReminderActivity extends BaseDrawsActivity {
    /**
     * Shared with subclasses, whose hooks read and write their own values through it.
     */
    protected final SPUtil sp = SPUtil.getInstance();
    private ActivitySitReminderBinding binding;

    protected int getTitleRes() {
        return R.string.title_sit_reminder;
    }

    protected int getCommand() {
        return SyncParameterUtils.SYNC_SIT_REMIND_COMMAND;
    }

    protected boolean isOpen() {
        return sp.getSittingRemindSwitch();
    }

    protected void setOpen(boolean open) {
        sp.setSittingRemindSwitch(open);
    }

    protected int getInterval() {
        return sp.getSittingRemindTime();
    }

    protected void setInterval(int minutes) {
        sp.setSittingRemindTime(minutes);
    }

    /** Minutes of the day the reminder starts (from) or ends. */
    protected int getTime(boolean from) {
        // 9:30 reads as 9 * 60 + 30 = 570.
        return from ? sp.getSitReminderFromHour() * 60 + sp.getSitReminderFromMinute() : sp.getSitReminderToHour() * 60 + sp.getSitReminderToMinute();
    }

    /**
     * Splits minutes back into hour and minute: 570 stores hour 9 and minute 30.
     */
    protected void setTime(boolean from, int minutes) {
        if (from) {
            sp.setSitReminderFromHour(minutes / 60);
            sp.setSitReminderFromMinute(minutes % 60);
        } else {
            sp.setSitReminderToHour(minutes / 60);
            sp.setSitReminderToMinute(minutes % 60);
        }
    }

    /** The lunch-break switch, or null where the reminder has none. */
    protected Boolean getLunchBreak() {
        return null;
    }

    /**
     * Does nothing here; only reached where getLunchBreak returns a value.
     */
    protected void setLunchBreak(boolean open) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen's layout comes from the view binding rather than a layout resource id.
        binding = ActivitySitReminderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ((TextView) findViewById(R.id.tv_title)).setText(getTitleRes());
        binding.settingBack.setOnClickListener(v -> finish());
        binding.sittingRemindSwitch.setText(getTitleRes());
        binding.sittingRemindSwitch.setChecked(isOpen());
        // Each handler stores first, so updateView reads the new value, and sends the command
        // last.
        binding.sittingRemindSwitch.setOnCheckedChangeListener((v, isChecked) -> {
            setOpen(isChecked);
            updateView();
            SwitchSettingActivity.syncCommand(this, getCommand());
        });
        // The interval is picked between 15 and 240 minutes, starting from the stored value.
        binding.sittingRemindPeriod.setOnClickListener(v -> SwitchSettingActivity.pickNumber(this, R.string.remind_interval, 15, 240, getInterval(), minutes -> {
            setInterval(minutes);
            updateView();
            SwitchSettingActivity.syncCommand(this, getCommand());
        }));
        binding.rlStartTime.setOnClickListener(v -> pickTime(true));
        binding.rlEndTime.setOnClickListener(v -> pickTime(false));
        // Returning null hides the whole lunch-break row, so its switch never gets a listener.
        if (getLunchBreak() == null) {
            binding.rlLunchBreak.setVisibility(View.GONE);
        } else {
            binding.lunchBreakSwitch.setChecked(getLunchBreak());
            binding.lunchBreakSwitch.setOnCheckedChangeListener((v, isChecked) -> {
                setLunchBreak(isChecked);
                SwitchSettingActivity.syncCommand(this, getCommand());
            });
        }
        // Fills every text from the stored values before the user changes anything.
        updateView();
    }

    private void pickTime(boolean from) {
        SwitchSettingActivity.pickTime(this, from ? R.string.remind_start_time : R.string.remind_end_time, getTime(from), minutes -> {
            setTime(from, minutes);
            updateView();
            SwitchSettingActivity.syncCommand(this, getCommand());
        });
    }

    /**
     * Everything shown is read back through the getters, so a subclass only has to override its
     * hooks.
     */
    private void updateView() {
        binding.sittingRemindStatus.setText(isOpen() ? R.string.has_open : R.string.has_close);
        binding.sitReminderTime.setText(getString(R.string.every_n_minutes, getInterval()));
        showTime(binding.tvStartTime, binding.tvStartTimeAmPm, getTime(true));
        showTime(binding.tvEndTime, binding.tvEndTimeAmPm, getTime(false));
    }

    /** HH:mm, or h:mm and AM/PM where the phone shows 12-hour time. */
    private void showTime(TextView time, TextView amPm, int minutes) {
        if (CalendarUtil.is24HourFormat(this)) {
            time.setText(CalendarUtil.displayCalendarTime(minutes));
            amPm.setVisibility(View.GONE);
        } else {
            // (minutes / 60) % 12: 780 (13:00) gives hour 1, shown as "1:00" PM; 0 gives hour 0,
            // shown as "12:00" AM.
            int hour = minutes / 60 % 12;
            time.setText(String.format(java.util.Locale.US, "%d:%02d", hour == 0 ? 12 : hour, minutes % 60));
            amPm.setText(minutes >= 12 * 60 ? R.string.pm : R.string.am);
            amPm.setVisibility(View.VISIBLE);
        }
    }
}
