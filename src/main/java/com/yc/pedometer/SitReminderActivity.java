package com.yc.pedometer;

import com.yc.gloryfit.R;

/**
 * Reminder on the watch to get up after sitting.
 */
public class SitReminderActivity extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_sit_reminder;
    }
}
