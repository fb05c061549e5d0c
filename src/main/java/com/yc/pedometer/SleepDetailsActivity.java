package com.yc.pedometer;

import com.yc.gloryfit.R;

/**
 * Sleep records of the day.
 */
public class SleepDetailsActivity extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_sleep_details;
    }
}
