package com.yc.pedometer.bodyfat;

import com.yc.gloryfit.R;
import com.yc.pedometer.ui.activity.RecordsActivity;

import java.util.Collections;
import java.util.List;

/**
 * Shown from the body fat card while nothing has been measured.
 */
public class BodyEmptyActivity extends RecordsActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_body_report;
    }

    @Override
    protected List<String> queryRecords() {
        return Collections.emptyList();
    }
}
