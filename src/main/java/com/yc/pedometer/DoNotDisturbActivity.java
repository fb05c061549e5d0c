package com.yc.pedometer;

import com.yc.gloryfit.R;

/**
 * Do-not-disturb period of the watch.
 */
public class DoNotDisturbActivity extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_do_not_disturb;
    }
}
