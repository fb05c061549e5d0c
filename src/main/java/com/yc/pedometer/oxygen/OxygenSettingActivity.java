/*
 * Settings screen for the automatic blood oxygen test, built from three SwitchSettingActivity rows
 * that each read and write SPUtil. The switch saves its state and then sends its sync command
 * itself. The interval row reuses that same command, and the time-period row is given a separate
 * command of its own.
 */
package com.yc.pedometer.oxygen;

import com.yc.gloryfit.R;
import com.yc.pedometer.ui.activity.SwitchSettingActivity;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

/**
 * The watch's automatic blood oxygen test.
 */
public class OxygenSettingActivity extends SwitchSettingActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_oxygen_setting;
    }

    @Override
    protected void addRows() {
        SPUtil sp = SPUtil.getInstance();
        addSwitch(R.string.setting_auto_test, sp.getOxygenAutoSwitch(), (v, isChecked) -> {
            sp.setOxygenAutoSwitch(isChecked);
            syncCommand(SyncParameterUtils.SYNC_OXYGEN_AUTOMATIC_TEST_COMMAND);
        });
        // 10 and 360 are passed as the row's bounds, the same as the first and last values of
        // OxygenCircleSetDialog.INTERVAL_MINUTES.
        addNumber(R.string.train_cycle, R.string.every_n_minutes, 10, 360, sp::getOxygenAutoInterval, sp::setOxygenAutoInterval,
                SyncParameterUtils.SYNC_OXYGEN_AUTOMATIC_TEST_COMMAND);
        addTimePeriod(R.string.setting_time_period, sp.getOxygenTimePeriodSwitch(), sp::setOxygenTimePeriodSwitch, sp::getOxygenAutoStartTime,
                sp::setOxygenAutoStartTime, sp::getOxygenAutoEndTime, sp::setOxygenAutoEndTime, SyncParameterUtils.SYNC_OXYGEN_TIME_PERIOD_COMMAND);
    }
}
