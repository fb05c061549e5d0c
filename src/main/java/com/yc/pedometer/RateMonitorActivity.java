/*
 * Stores each heart-rate monitoring setting in SPUtil and then sends its command to the watch. The
 * timed-test cycle shares its command with the timed-test switch.
 */
package com.yc.pedometer;

import com.yc.gloryfit.R;
import com.yc.pedometer.ui.activity.SwitchSettingActivity;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

/**
 * Heart-rate monitoring of a watch without 24-hour heart rate: dynamic measuring and the timed test.
 */
public class RateMonitorActivity extends SwitchSettingActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_rate_monitor;
    }

    @Override
    protected void addRows() {
        SPUtil sp = SPUtil.getInstance();
        // The new value is stored first, then the command for that setting is sent.
        addSwitch(R.string.rate_dynamic_monitoring, sp.getDynamicRateSwith(), (v, isChecked) -> {
            sp.setDynamicRateSwith(isChecked);
            syncCommand(SyncParameterUtils.SYNC_DYNAMIC_RATE_COMMAND);
        });
        addSwitch(R.string.rate_timed_test, sp.getTimedTestRateSwitch(), (v, isChecked) -> {
            sp.setTimedTestRateSwitch(isChecked);
            syncCommand(SyncParameterUtils.SYNC_TIMED_TEST_RATE_COMMAND);
        });
        // The cycle is picked between 1 and 24 hours; the number rows read and write it through
        // the SPUtil method references.
        addNumber(R.string.train_cycle, R.string.every_n_hour, 1, 24, sp::getTimedTestRateValue, sp::setTimedTestRateValue,
                SyncParameterUtils.SYNC_TIMED_TEST_RATE_COMMAND);
    }
}
