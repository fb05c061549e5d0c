package com.yc.pedometer;

import com.yc.gloryfit.R;

/**
 * Heart-rate monitoring of the watch.
 */
public class RateMonitorActivity extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_rate_monitor;
    }
}
