package com.yc.pedometer;

import com.yc.gloryfit.R;

/**
 * Blood pressure records of the day.
 */
public class BpDetailsActivity extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_bp_details;
    }
}
