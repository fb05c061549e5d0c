package com.yc.pedometer;

import com.yc.gloryfit.R;

/**
 * Reminder on the watch for incoming calls.
 */
public class CallRemindActivity extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_call_remind;
    }
}
