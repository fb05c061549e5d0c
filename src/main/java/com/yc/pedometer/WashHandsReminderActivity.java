package com.yc.pedometer;

import com.yc.gloryfit.R;

/**
 * Hand-washing reminder of the watch: the drink reminder's screen over the hand-washing values.
 */
public class WashHandsReminderActivity extends DrinkWaterReminderActivity {

    @Override
    protected boolean isDrink() {
        return false;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_wash_hands_reminder;
    }
}
