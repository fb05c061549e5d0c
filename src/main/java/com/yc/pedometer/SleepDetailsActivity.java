/*
 * For a chosen day it first fills the month panel with sleep totals summed per block of seven
 * days. It then returns one summary line and one line per sleep segment, all read from
 * UTESQLOperate. A day with no record yields an empty list, though the month panel is still
 * filled.
 */
package com.yc.pedometer;

import com.yc.gloryfit.R;
import com.yc.pedometer.customview.MonthSleepPanelBar;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.ui.activity.DayRecordsActivity;
import com.yc.pedometer.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Sleep records of the day: the night's totals and its segments, and under them the month's
 * nights summed by week (MonthSleepPanelBar).
 */
public class SleepDetailsActivity extends DayRecordsActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_sleep_details;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_sleep_details;
    }

    @Override
    protected List<String> queryRecords(String calendar) {
        UTESQLOperate sql = UTESQLOperate.getInstance(this);
        List<String> days = CalendarUtil.daysOfMonth(calendar);
        // One slot per started block of seven days: 31 days give (31 + 6) / 7 = 5 slots, 28 give
        // 4.
        float[] weeks = new float[(days.size() + 6) / 7];
        for (int i = 0; i < days.size(); i++) {
            SleepTimeInfo night = sql.querySleepInfo(days.get(i));
            // Day index 7, the eighth day of the month, falls in slot 1; days with no record add
            // nothing.
            if (night != null) weeks[i / 7] += night.getSleepTotalTime();
        }
        MonthSleepPanelBar month = findViewById(R.id.month_sleep_panel);
        month.setCurrentPix(getResources().getDisplayMetrics());
        month.setWeekSleepInfo(weeks);

        List<String> records = new ArrayList<>();
        SleepTimeInfo info = sql.querySleepInfo(calendar);
        // Returns after the month panel is drawn, so the panel shows even when this day has no
        // record.
        if (info == null) return records;
        records.add(getString(R.string.sleep_summary, hoursMinutes(info.getSleepTotalTime()), hoursMinutes(info.getDeepTime()),
                hoursMinutes(info.getLightTime()), hoursMinutes(info.getAwakeTime())));
        int[] end = info.getTimePointArray();
        int[] duration = info.getDurationTimeArray();
        int[] colour = info.getSleepStatueArray();
        // Each segment runs from its end minute minus its duration to its end: end 420 with
        // duration 90 starts at 330. State 0 is deep sleep, 1 light, any other value awake.
        for (int i = 0; i < end.length; i++) {
            records.add(CalendarUtil.displayCalendarTime(end[i] - duration[i]) + "-" + CalendarUtil.displayCalendarTime(end[i]) + "  "
                    + getString(colour[i] == 0 ? R.string.sleep_state_deep : colour[i] == 1 ? R.string.sleep_state_light : R.string.sleep_state_awake));
        }
        return records;
    }

    /**
     * 450 minutes become 7 hours and 30 minutes in the format string.
     */
    private String hoursMinutes(int minutes) {
        return getString(R.string.sleep_hours_minutes, minutes / 60, minutes % 60);
    }
}
