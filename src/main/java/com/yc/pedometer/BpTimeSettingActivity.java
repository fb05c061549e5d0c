package com.yc.pedometer;

import com.yc.gloryfit.R;

/**
 * Automatic blood pressure test of the watch.
 */
public class BpTimeSettingActivity extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_bp_time_setting;
    }
}
