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
        addSwitch(R.string.setting_auto_test, SPUtil.getInstance().getMoodAutoSwitch(), (v, isChecked) -> {
            SPUtil.getInstance().setMoodAutoSwitch(isChecked);
            syncCommand(SyncParameterUtils.SYNC_MOOD_AUTOMATIC_TEST_COMMAND);
        });
    }
}
