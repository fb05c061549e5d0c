package com.yc.pedometer;

import com.yc.gloryfit.R;

/**
 * Blood pressure measured by the custom blood-pressure watch: the day's readings, as
 * BpDetailsActivity shows them.
 */
public class BpCustomDetailsActivity extends BpDetailsActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_bp_custom_details;
    }
}
