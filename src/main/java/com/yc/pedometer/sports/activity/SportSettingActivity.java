/*
 * Adds five voice-report switches ahead of the heart rate rows that HeartAlarmActivity adds. Each
 * switch shows the stored SPUtil flag and writes the new state straight back when toggled.
 */
package com.yc.pedometer.sports.activity;

import com.yc.gloryfit.R;
import com.yc.pedometer.utils.SPUtil;

/**
 * Settings of the phone-tracked (GPS) sports: the voice reports during the run and the heart
 * rate warning.
 */
public class SportSettingActivity extends HeartAlarmActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_sport_setting;
    }

    @Override
    protected void addRows() {
        SPUtil sp = SPUtil.getInstance();
        addSwitch(R.string.sport_voice_report, sp.getEnableBoBao(), (v, isChecked) -> sp.setEnableBoBao(isChecked));
        addSwitch(R.string.sport_voice_distance, sp.getEnableBoBaoJuli(), (v, isChecked) -> sp.setEnableBoBaoJuli(isChecked));
        addSwitch(R.string.sport_voice_duration, sp.getEnableShichang(), (v, isChecked) -> sp.setEnableBoBaoShichang(isChecked));
        addSwitch(R.string.sport_voice_pace, sp.getEnableBoBaoAvgPeisu(), (v, isChecked) -> sp.setEnableBoBaoAvgPeisu(isChecked));
        addSwitch(R.string.sport_voice_heart, sp.getEnableBoBaoHeart(), (v, isChecked) -> sp.setEnableBoBaoHeart(isChecked));
        // Called last so that the inherited heart rate rows come after the voice switches.
        super.addRows();
    }
}
