/*
 * Builds one switch per alarm id stored in UTESQLOperate and, while fewer than MAX_ALARM exist, a
 * row that opens a time picker. A toggle rewrites the whole alarm with only its status changed. A
 * picked time is saved under the lowest free id as an enabled alarm that repeats every day. Both
 * actions then sync the command that syncIndex picks for that id.
 */
package com.yc.pedometer.alarm;

import android.app.TimePickerDialog;

import com.yc.gloryfit.R;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.ui.activity.SwitchSettingActivity;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

import java.util.List;
import java.util.Locale;

/**
 * The watch's alarms (up to ten): each on or off, and a new one at a picked time, every day.
 */
public class AlarmClockActivity extends SwitchSettingActivity {
    private static final int MAX_ALARM = 10;
    /**
     * 127 sets the low seven bits of the cycle value.
     */
    private static final int EVERY_DAY = 127;
    private static final int SHAKE_COUNT = 3;

    @Override
    protected int getTitleRes() {
        return R.string.title_alarm_clock;
    }

    @Override
    protected void addRows() {
        final UTESQLOperate sql = UTESQLOperate.getInstance(this);
        List<Integer> ids = sql.queryAlarmId();
        for (int id : ids) {
            final int[] alarm = sql.queryAlarmClock(id);// [id, hour, minute, cycle, status, shake]
            // Only a status of 1 shows as on; any other value shows as off.
            addSwitch(String.format(Locale.US, "%02d:%02d", alarm[1], alarm[2]), alarm[4] == 1, (v, isChecked) -> {
                // The other fields are reused from the values read when the row was built.
                sql.saveAlarmClock(id, alarm[1], alarm[2], alarm[3], isChecked ? 1 : 0, alarm[5], "");
                syncCommand(syncIndex(id));
            });
        }
        if (ids.size() < MAX_ALARM) {
            addValue(getString(R.string.alarm_clock_add), v -> new TimePickerDialog(this, (picker, hour, minute) -> {
                int id = 1;
                while (ids.contains(id)) id++;
                sql.saveAlarmClock(id, hour, minute, EVERY_DAY, 1, SHAKE_COUNT, "");
                syncCommand(syncIndex(id));
                // Recreating rebuilds the rows, so the new alarm gets a switch, and the add row
                // disappears once there are ten.
                recreate();
            }, 7, 0, CalendarUtil.is24HourFormat(this)).show());
        }
    }

    /**
     * Alarms 1 to 3 have sync commands 19 to 21, alarms 4 to 10 commands 60 to 66.
     */
    static int syncIndex(int alarmId) {
        // For id 5, 5 is above 3, so the result is SYNC_ALARM_COMMAND_04 + 1.
        return alarmId <= 3 ? SyncParameterUtils.SYNC_ALARM_COMMAND_01 + alarmId - 1
                : SyncParameterUtils.SYNC_ALARM_COMMAND_04 + alarmId - 4;
    }
}
