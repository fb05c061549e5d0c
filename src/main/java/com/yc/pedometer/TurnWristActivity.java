/*
 * Shows one switch loaded from the stored raise-to-wake value. Each toggle stores the new value in
 * SPUtil, then calls syncCommand with the screen command so the watch gets it.
 */
package com.yc.pedometer;

import com.yc.gloryfit.R;
import com.yc.pedometer.ui.activity.SwitchSettingActivity;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

/**
 * Raise-to-wake of the watch's screen.
 */
public class TurnWristActivity extends SwitchSettingActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_turn_wrist;
    }

    @Override
    protected void addRows() {
        addSwitch(R.string.turn_wrist_switch, SPUtil.getInstance().getRaiseHandBrightScreenSwitch(), (v, isChecked) -> {
            SPUtil.getInstance().setRaiseHandBrightScreenSwitch(isChecked);
            syncCommand(SyncParameterUtils.SYNC_HV_SCREEN_COMMAND);
        });
    }
}
