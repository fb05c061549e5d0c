/*
 * Day-detail list for blood oxygen, filling the two hooks of DayRecordsActivity. queryRecords
 * reads the day's rows from the local database in ascending order and formats each as its time
 * followed by the value and a percent sign.
 */
package com.yc.pedometer.oxygen;

import com.yc.gloryfit.R;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.ui.activity.DayRecordsActivity;
import com.yc.pedometer.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Blood oxygen values the watch measured on a day.
 */
public class OxygenDetailsActivity extends DayRecordsActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_oxygen_details;
    }

    @Override
    protected List<String> queryRecords(String calendar) {
        List<String> records = new ArrayList<>();
        for (OxygenInfo info : UTESQLOperate.getInstance(this).queryOxygenDate(calendar, " ASC")) {
            // Two spaces separate the parts, so a value of 97 ends the row with "  97%".
            records.add(CalendarUtil.displayCalendarTime(info.getTime()) + "  " + info.getOxygenValue() + "%");
        }
        return records;
    }
}
