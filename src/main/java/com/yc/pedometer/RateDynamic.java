package com.yc.pedometer;

import com.yc.gloryfit.R;

/**
 * Heart rate measured while moving.
 */
public class RateDynamic extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_rate_dynamic;
    }
}
