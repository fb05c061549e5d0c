/*
 * Builds the temperature settings rows on the shared switch-setting screen. Each row reads its
 * current value from SPUtil, saves a change there and sends the matching command to the watch
 * through syncCommand.
 */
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
        SPUtil sp = SPUtil.getInstance();
        // Turning the automatic test on or off sends the interval command, the same one the
        // interval row sends.
        addSwitch(R.string.setting_auto_test, sp.getTemperatureAutoSwitch(), (v, isChecked) -> {
            sp.setTemperatureAutoSwitch(isChecked);
            syncCommand(SyncParameterUtils.SYNC_TEMPERATURE_AUTOMATICTEST_INTERVAL_COMMAND);
        });
        // The test interval in minutes, limited to 10..360; the picker clamps a stored value
        // outside that range into it.
        addNumber(R.string.train_cycle, R.string.every_n_minutes, 10, 360, sp::getTemperatureAutoInterval, sp::setTemperatureAutoInterval,
                SyncParameterUtils.SYNC_TEMPERATURE_AUTOMATICTEST_INTERVAL_COMMAND);
        // The high-temperature alarm switch sends the max/min alarm command.
        addSwitch(R.string.setting_temperature_high_alarm, sp.getTemperatureHighAlarmSwitch(), (v, isChecked) -> {
            sp.setTemperatureHighAlarmSwitch(isChecked);
            syncCommand(SyncParameterUtils.SYNC_MAX_MIN_ALARM_TEMPERATURE_COMMAND);
        });
        // A period switch plus start and end time rows; every change to any of them sends the
        // time-period command.
        addTimePeriod(R.string.setting_time_period, sp.getTemperatureTimePeriodSwitch(), sp::setTemperatureTimePeriodSwitch, sp::getTemperatureAutoStartTime,
                sp::setTemperatureAutoStartTime, sp::getTemperatureAutoEndTime, sp::setTemperatureAutoEndTime, SyncParameterUtils.SYNC_TEMPERATURE_TIME_PERIOD_COMMAND);
    }
}
