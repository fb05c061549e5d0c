package com.yc.pedometer;

import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.ui.activity.SwitchSettingActivity;
import com.yc.pedometer.utils.SPUtil;

/**
 * Reminder on the watch for incoming calls: the switch MessagePushReceiver reads when the phone
 * rings, and the delayed reminder (the watch is told only after the phone has rung that many seconds).
 */
public class CallRemindActivity extends SwitchSettingActivity {
    private TextView delayTime;

    @Override
    protected int getTitleRes() {
        return R.string.title_call_remind;
    }

    @Override
    protected void addRows() {
        SPUtil sp = SPUtil.getInstance();
        addSwitch(R.string.call_remind, sp.getCallRemindSwitch(), (v, isChecked) -> sp.setCallRemindSwitch(isChecked));
        addSwitch(R.string.call_delayed_remind, sp.getCallDelayRemindSwitch(), (v, isChecked) -> sp.setCallDelayRemindSwitch(isChecked));
        delayTime = addValue(R.string.call_delayed_remind_time, getString(R.string.seconds_value, sp.getCallDelayRemindTime()), v ->
                pickNumber(R.string.call_delayed_remind_time, 1, 30, sp.getCallDelayRemindTime(), seconds -> {
                    sp.setCallDelayRemindTime(seconds);
                    delayTime.setText(getString(R.string.seconds_value, seconds));
                }));
    }
}
