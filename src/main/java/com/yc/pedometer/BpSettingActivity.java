package com.yc.pedometer;

import com.yc.gloryfit.R;

/**
 * Blood pressure settings of the custom blood-pressure watch.
 */
public class BpSettingActivity extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_bp_setting;
    }
}
