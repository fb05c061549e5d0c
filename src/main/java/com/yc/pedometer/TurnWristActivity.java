package com.yc.pedometer;

import com.yc.gloryfit.R;

/**
 * Screen lights up when the wrist is raised.
 */
public class TurnWristActivity extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_turn_wrist;
    }
}
