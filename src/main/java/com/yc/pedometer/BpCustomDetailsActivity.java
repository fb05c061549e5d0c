package com.yc.pedometer;

import com.yc.gloryfit.R;

/**
 * Blood pressure measured by the custom blood-pressure watch.
 */
public class BpCustomDetailsActivity extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_bp_custom_details;
    }
}
