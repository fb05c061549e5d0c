/*
 * Keeps one stored flag, the SMS reminder switch in SPUtil, in step with a check box and a status
 * label. onCreate loads the box from SPUtil, then each toggle writes the new value back and
 * refreshes the label.
 */
package com.yc.pedometer;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.utils.SPUtil;

/**
 * Reminder on the watch for text messages: the switch the SMS push (StatusbarMsgNotificationListener) reads.
 */
public class SmsRemindActivity extends BaseTitleActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_sms_remind;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_sms_remind_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CheckBox smsRemindSwitch = findViewById(R.id.sms_remind_switch);
        // Set before the listener is attached, so loading the saved value does not write it back.
        smsRemindSwitch.setChecked(SPUtil.getInstance().getSmsRemindSwitch());
        updateStatus();
        smsRemindSwitch.setOnCheckedChangeListener((v, isChecked) -> {
            SPUtil.getInstance().setSmsRemindSwitch(isChecked);
            updateStatus();
        });
    }

    /**
     * Reads SPUtil again rather than the check box, so the label shows the stored value.
     */
    private void updateStatus() {
        ((TextView) findViewById(R.id.sms_remind_status)).setText(SPUtil.getInstance().getSmsRemindSwitch() ? R.string.has_open : R.string.has_close);
    }
}
