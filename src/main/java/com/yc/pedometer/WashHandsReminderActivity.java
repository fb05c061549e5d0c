package com.yc.pedometer;

import com.yc.gloryfit.R;

/**
 * Reminder on the watch to wash hands.
 */
public class WashHandsReminderActivity extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_wash_hands_reminder;
    }
}
