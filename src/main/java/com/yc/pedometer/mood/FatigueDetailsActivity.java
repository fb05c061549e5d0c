/*
 * DayRecordsActivity subclass whose two overrides supply the screen title and, for a given
 * calendar string, one text row per stored fatigue reading from UTESQLOperate.
 */
package com.yc.pedometer.mood;

import com.yc.gloryfit.R;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.ui.activity.DayRecordsActivity;
import com.yc.pedometer.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fatigue values the watch measured on a day.
 */
public class FatigueDetailsActivity extends DayRecordsActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_fatigue_details;
    }

    @Override
    protected List<String> queryRecords(String calendar) {
        List<String> records = new ArrayList<>();
        for (MoodPressureFatigueInfo info : UTESQLOperate.getInstance(this).queryMoodPressureFatigueDate(calendar, " ASC")) {
            // -1 marks a record without a fatigue value, so such records add no row.
            if (info.getFatigueValue() == -1) {
                continue;
            }
            // Each row is displayCalendarTime's text for the record's time, two spaces, then the
            // number unchanged.
            records.add(CalendarUtil.displayCalendarTime(info.getTime()) + "  " + info.getFatigueValue());
        }
        return records;
    }
}
