package com.yc.pedometer;

import com.yc.gloryfit.R;

/**
 * Blood pressure records of watches with the El blood-pressure algorithm.
 */
public class BpElDetailsActivity extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_bp_el_details;
    }
}
