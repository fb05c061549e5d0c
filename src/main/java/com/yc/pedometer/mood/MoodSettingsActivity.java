/*
 * A settings screen with an automatic-test switch and a time-period row. Each change is stored in
 * SPUtil first, then the matching SyncParameterUtils command goes to syncCommand, so the command
 * is sent once the stored value already holds the new state.
 */
package com.yc.pedometer.mood;

import com.yc.gloryfit.R;
import com.yc.pedometer.ui.activity.SwitchSettingActivity;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

/**
 * The watch's automatic mood, pressure and fatigue test.
 */
public class MoodSettingsActivity extends SwitchSettingActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_mood_setting;
    }

    @Override
    protected void addRows() {
        SPUtil sp = SPUtil.getInstance();
        addSwitch(R.string.setting_auto_test, sp.getMoodAutoSwitch(), (v, isChecked) -> {
            sp.setMoodAutoSwitch(isChecked);
            syncCommand(SyncParameterUtils.SYNC_MOOD_AUTOMATIC_TEST_COMMAND);
        });
        // The row gets the stored switch state, getter and setter references for the switch, the
        // start time and the end time, and the command to sync after a change.
        addTimePeriod(R.string.setting_time_period, sp.getMoodTimePeriodSwitch(), sp::setMoodTimePeriodSwitch, sp::getMoodAutoStartTime,
                sp::setMoodAutoStartTime, sp::getMoodAutoEndTime, sp::setMoodAutoEndTime, SyncParameterUtils.SYNC_MOOD_TIME_PERIOD_COMMAND);
    }
}
