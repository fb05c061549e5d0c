/*
 * Lists one day's blood sugar readings, oldest first, each as a time and then a one-decimal value
 * followed by the unit. It does this by supplying the title and the record query to
 * DayRecordsActivity.
 */
package com.yc.pedometer.bloodsugar;

import com.yc.gloryfit.R;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.ui.activity.DayRecordsActivity;
import com.yc.pedometer.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Blood sugar values the watch measured on a day.
 */
public class BloodSugarDetailsActivity extends DayRecordsActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_blood_sugar_details;
    }

    @Override
    protected List<String> queryRecords(String calendar) {
        List<String> records = new ArrayList<>();
        for (BloodSugarInfo info : UTESQLOperate.getInstance(this).queryBloodSugarDate(calendar, " ASC")) {
            // Locale.US keeps a dot as the decimal mark; for example, 6.24 is written as "6.2 "
            // before the unit text.
            records.add(CalendarUtil.displayCalendarTime(info.getTime()) + "  "
                    + String.format(Locale.US, "%.1f ", info.getBloodSugarValue()) + getString(R.string.blood_sugar_unit));
        }
        return records;
    }
}
