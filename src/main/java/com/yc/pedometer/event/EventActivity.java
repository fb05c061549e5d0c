package com.yc.pedometer.event;

import com.yc.gloryfit.R;
import com.yc.pedometer.BaseTitleActivity;

/**
 * Event reminders on the watch.
 */
public class EventActivity extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_event_remind;
    }
}
