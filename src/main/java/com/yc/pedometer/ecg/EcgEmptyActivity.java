package com.yc.pedometer.ecg;

import com.yc.gloryfit.R;
import com.yc.pedometer.ui.activity.RecordsActivity;

import java.util.Collections;
import java.util.List;

/**
 * Shown from the ECG card while no ECG has been recorded.
 */
public class EcgEmptyActivity extends RecordsActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_ecg_report;
    }

    @Override
    protected List<String> queryRecords() {
        return Collections.emptyList();
    }
}
