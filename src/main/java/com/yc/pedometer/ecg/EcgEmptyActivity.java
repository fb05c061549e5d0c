package com.yc.pedometer.ecg;

import com.yc.gloryfit.R;
import com.yc.pedometer.bodyfat.BodyEmptyActivity;

/**
 * Shown from the ECG card while no ECG has been recorded.
 */
public class EcgEmptyActivity extends BodyEmptyActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_ecg_report;
    }
}
