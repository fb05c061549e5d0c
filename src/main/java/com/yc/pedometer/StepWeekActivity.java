/*
 * Puts StepWeekFragment into fl_container, then fills MonthStepPanelBar with this month's step
 * totals. The totals are read day by day from UTESQLOperate and summed in blocks of seven days.
 */
package com.yc.pedometer;

import android.os.Bundle;

import com.yc.gloryfit.R;
import com.yc.pedometer.customview.MonthStepPanelBar;
import com.yc.pedometer.fragment.StepWeekFragment;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CalendarUtil;

import java.util.List;

/**
 * The mine tab's weekly row: the steps of the last 52 weeks (StepWeekFragment) under a title,
 * and this month's steps summed by week (MonthStepPanelBar).
 */
public class StepWeekActivity extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_step_week;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_step_week;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new StepWeekFragment()).commit();
        UTESQLOperate sql = UTESQLOperate.getInstance(this);
        List<String> days = CalendarUtil.daysOfMonth(CalendarUtil.getCalendar());
        // Rounds up to leave room for a partial last block: a 31-day month gives (31 + 6) / 7 = 5
        // slots. Entries 0 to 6 add into weeks[0], and entries 28 to 30 add into weeks[4].
        float[] weeks = new float[(days.size() + 6) / 7];
        for (int i = 0; i < days.size(); i++) {
            weeks[i / 7] += sql.queryStepTotal(days.get(i));
        }
        MonthStepPanelBar month = findViewById(R.id.month_step_panel);
        month.setCurrentPix(getResources().getDisplayMetrics());
        month.setWeekStepInfo(weeks);
    }
}
