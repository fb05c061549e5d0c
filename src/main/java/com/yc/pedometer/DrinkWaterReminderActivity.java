package com.yc.pedometer;

import com.yc.gloryfit.R;

/**
 * Reminder on the watch to drink water.
 */
public class DrinkWaterReminderActivity extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_drink_water_reminder;
    }
}
