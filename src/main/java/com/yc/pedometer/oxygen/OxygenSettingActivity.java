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
        addSwitch(R.string.setting_auto_test, SPUtil.getInstance().getOxygenAutoSwitch(), (v, isChecked) -> {
            SPUtil.getInstance().setOxygenAutoSwitch(isChecked);
            syncCommand(SyncParameterUtils.SYNC_OXYGEN_AUTOMATIC_TEST_COMMAND);
        });
    }
}
