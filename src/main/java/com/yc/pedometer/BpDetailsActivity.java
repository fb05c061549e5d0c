/*
 * For the given day, queryRecords loads the readings once through queryDay and feeds them to the
 * chart in history mode. It then returns one formatted line per reading for DayRecordsActivity to
 * list. Subclasses call queryDay to get the same ordered list without going through the chart.
 */
package com.yc.pedometer;

import com.yc.gloryfit.R;
import com.yc.pedometer.customview.BpChartView;
import com.yc.pedometer.info.BPVOneDayInfo;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.ui.activity.DayRecordsActivity;
import com.yc.pedometer.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Blood pressure records of the day: each reading drawn at its time and listed.
 */
public class BpDetailsActivity extends DayRecordsActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_bp_details;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_bp_details;
    }

    @Override
    protected List<String> queryRecords(String calendar) {
        List<BPVOneDayInfo> day = queryDay(calendar);
        BpChartView chart = findViewById(R.id.mBpChartView);
        // The chart is refilled on every query, so it always matches the listed day.
        // activity_bp_details must contain mBpChartView, or findViewById returns null here.
        chart.setData(day, chart.HISTORY_VIEW);
        List<String> records = new ArrayList<>();
        for (BPVOneDayInfo info : day) {
            // Each line is the bp_record string filled with the reading's time, formatted by
            // CalendarUtil, then its high and low values.
            records.add(getString(R.string.bp_record, CalendarUtil.displayCalendarTime(info.getBPV_time()), info.getBPV_H(), info.getBPV_L()));
        }
        return records;
    }

    /**
     * The day's readings, earliest first; none as an empty list.
     */
    protected List<BPVOneDayInfo> queryDay(String calendar) {
        List<BPVOneDayInfo> day = UTESQLOperate.getInstance(this).queryBloodPressureOneDayInfo(calendar, " ASC");
        return day == null ? new ArrayList<>() : day;
    }
}
