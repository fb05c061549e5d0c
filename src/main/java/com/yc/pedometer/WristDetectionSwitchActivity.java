package com.yc.pedometer;

import com.yc.gloryfit.R;

/**
 * The watch detects whether it is worn.
 */
public class WristDetectionSwitchActivity extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_wrist_detection;
    }
}
