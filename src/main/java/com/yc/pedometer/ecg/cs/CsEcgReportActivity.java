package com.yc.pedometer.ecg.cs;

import com.yc.gloryfit.R;
import com.yc.pedometer.ecg.EcgInfo;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.ui.activity.RecordsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The ECG reports of a watch with the 0x1000 ECG function, newest first: time, average heart
 * rate and HRV.
 */
public class CsEcgReportActivity extends RecordsActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_ecg_report;
    }

    @Override
    protected List<String> queryRecords() {
        List<String> records = new ArrayList<>();
        for (EcgInfo info : UTESQLOperate.getInstance(this).queryEcgAll(" DESC")) {
            records.add(info.getCalendarTime() + "  " + getString(R.string.ecg_average_rate, info.getEcgAverageRate())
                    + "  " + getString(R.string.ecg_hrv, info.getEcgHRV()));
        }
        return records;
    }
}
