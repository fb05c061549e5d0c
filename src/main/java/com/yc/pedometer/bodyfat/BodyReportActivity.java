/*
 * Gives RecordsActivity the body report title and one text line per stored body fat measurement,
 * read from the database newest first.
 */
package com.yc.pedometer.bodyfat;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.BodyInfo;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.ui.activity.RecordsActivity;
import com.yc.pedometer.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The body fat measurements, newest first: date, score, body fat and body water.
 */
public class BodyReportActivity extends RecordsActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_body_report;
    }

    @Override
    protected List<String> queryRecords() {
        List<String> records = new ArrayList<>();
        for (BodyInfo info : UTESQLOperate.getInstance(this).queryBodyFatAll(" DESC")) {
            // Each line shows the date, the score, then body fat and body water with one decimal
            // and a literal percent sign. For example, score 85, fat 21.34 and water 55 give "85
            // 21.3%  55.0%" after the date.
            records.add(String.format(Locale.US, "%s  %d  %.1f%%  %.1f%%", CalendarUtil.displayDateFormat(info.getCalendar()),
                    info.getBodyScore(), info.getBodyFat(), info.getBodyWater()));
        }
        return records;
    }
}
