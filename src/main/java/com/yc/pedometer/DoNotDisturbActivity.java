/*
 * The period row and the three switches all store to SPUtil and send the one do-not-disturb
 * command, so any single change resends the whole group. The period is handled as minutes since
 * midnight, built from the stored hour and minute and split back into them.
 */
package com.yc.pedometer;

import com.yc.gloryfit.R;
import com.yc.pedometer.ui.activity.SwitchSettingActivity;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

/**
 * Do-not-disturb period of the watch, and what it silences.
 */
public class DoNotDisturbActivity extends SwitchSettingActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_do_not_disturb;
    }

    @Override
    protected void addRows() {
        SPUtil sp = SPUtil.getInstance();
        int command = SyncParameterUtils.SYNC_DONOT_DISTURB_COMMAND;
        addTimePeriod(R.string.do_not_disturb_time, sp.getDoNotDisturbTimeSwitch(), sp::setDoNotDisturbTimeSwitch,
                () -> sp.getDoNotDisturbFromHour() * 60 + sp.getDoNotDisturbFromMinute(), minutes -> {
                    sp.setDoNotDisturbFromHour(minutes / 60);
                    sp.setDoNotDisturbFromMinute(minutes % 60);
                }, () -> sp.getDoNotDisturbToHour() * 60 + sp.getDoNotDisturbToMinute(), minutes -> {
                    sp.setDoNotDisturbToHour(minutes / 60);
                    sp.setDoNotDisturbToMinute(minutes % 60);
                }, command);
        addSwitch(R.string.do_not_disturb_message, sp.getDoNotDisturbMessageSwitch(), (v, isChecked) -> {
            sp.setDoNotDisturbMessageSwitch(isChecked);
            syncCommand(command);
        });
        addSwitch(R.string.do_not_disturb_motor, sp.getDoNotDisturbMotorSwitch(), (v, isChecked) -> {
            sp.setDoNotDisturbMotorSwitch(isChecked);
            syncCommand(command);
        });
        addSwitch(R.string.do_not_disturb_screen, sp.getDoNotDisturbScreenSwitch(), (v, isChecked) -> {
            sp.setDoNotDisturbScreenSwitch(isChecked);
            syncCommand(command);
        });
    }
}
