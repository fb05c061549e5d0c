package com.yc.pedometer;

import com.yc.gloryfit.R;

/**
 * Time zone of the watch.
 */
public class TimeZoneActivity extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_time_zone;
    }
}
