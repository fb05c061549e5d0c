package com.yc.pedometer;

import com.yc.gloryfit.R;

/**
 * General settings of the watch.
 */
public class GeneralSettingActivity extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_general_setting;
    }
}
