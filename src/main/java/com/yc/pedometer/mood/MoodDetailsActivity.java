/*
 * DayRecordsActivity subclass whose two overrides supply the screen title and, for a given
 * calendar string, one row per stored mood reading, shown as a status string.
 */
package com.yc.pedometer.mood;

import com.yc.gloryfit.R;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.ui.activity.DayRecordsActivity;
import com.yc.pedometer.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Moods the watch measured on a day (2 positive, 1 calm, 0 negative, as on the home card).
 */
public class MoodDetailsActivity extends DayRecordsActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_mood_details;
    }

    @Override
    protected List<String> queryRecords(String calendar) {
        List<String> records = new ArrayList<>();
        for (MoodPressureFatigueInfo info : UTESQLOperate.getInstance(this).queryMoodPressureFatigueDate(calendar, " ASC")) {
            int mood = info.getMoodValue();
            // -1 marks a record without a mood, so it adds no row.
            if (mood == -1) {
                continue;
            }
            // Mood 2 gives mood_status_1 and 1 gives mood_status_2; 0, or any other value, falls
            // through to mood_status_3.
            int res = mood == 2 ? R.string.mood_status_1 : mood == 1 ? R.string.mood_status_2 : R.string.mood_status_3;
            records.add(CalendarUtil.displayCalendarTime(info.getTime()) + "  " + getString(res));
        }
        return records;
    }
}
