package com.yc.pedometer;

import com.yc.gloryfit.R;

/**
 * Reminder on the watch for text messages.
 */
public class SmsRemindActivity extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_sms_remind;
    }
}
