package com.yc.pedometer.temperature;

import com.yc.gloryfit.R;
import com.yc.pedometer.ui.activity.SwitchSettingActivity;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

/**
 * The watch's automatic body temperature test and its high-temperature alarm.
 */
public class TemperatureSettingActivity extends SwitchSettingActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_temperature_setting;
    }

    @Override
    protected void addRows() {
        addSwitch(R.string.setting_auto_test, SPUtil.getInstance().getTemperatureAutoSwitch(), (v, isChecked) -> {
            SPUtil.getInstance().setTemperatureAutoSwitch(isChecked);
            syncCommand(SyncParameterUtils.SYNC_TEMPERATURE_AUTOMATICTEST_INTERVAL_COMMAND);
        });
        addSwitch(R.string.setting_temperature_high_alarm, SPUtil.getInstance().getTemperatureHighAlarmSwitch(), (v, isChecked) -> {
            SPUtil.getInstance().setTemperatureHighAlarmSwitch(isChecked);
            syncCommand(SyncParameterUtils.SYNC_MAX_MIN_ALARM_TEMPERATURE_COMMAND);
        });
    }
}
