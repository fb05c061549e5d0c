/*
 * Builds the rows that RecordsActivity lists from the stored ECG records whose time equals the
 * calendarTime extra.
 */
package com.yc.pedometer.ecg;

import com.yc.gloryfit.R;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.ui.activity.RecordsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The ECG recorded at the extra calendarTime: its average heart rate and HRV.
 */
public class EcgJianYouAnalysisActivity extends RecordsActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_ecg_report;
    }

    @Override
    protected List<String> queryRecords() {
        String calendarTime = getIntent().getStringExtra("calendarTime");
        List<String> records = new ArrayList<>();
        // Every stored record is scanned in ascending order. Each match adds three rows (time,
        // rate, HRV), so two records with the same time give six rows. A missing extra or no match
        // gives an empty list.
        for (EcgInfo info : UTESQLOperate.getInstance(this).queryEcgAll(" ASC")) {
            if (info.getCalendarTime() != null && info.getCalendarTime().equals(calendarTime)) {
                records.add(calendarTime);
                records.add(getString(R.string.ecg_average_rate, info.getEcgAverageRate()));
                records.add(getString(R.string.ecg_hrv, info.getEcgHRV()));
            }
        }
        return records;
    }
}
