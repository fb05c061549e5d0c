/*
 * Each row reads its current value from SPUtil, and its listener writes the new value back before
 * calling syncCommand with that group's command, so the stored preference is updated first. The
 * planned day measurements come from a JSON array of BpDayBean kept in SPUtil, parsed after
 * BpDayUtil.dayBpCrate runs. Toggling one of them replaces that entry and stores the whole array
 * again.
 */
package com.yc.pedometer;

import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.gloryfit.bean.BpDayBean;
import com.yc.pedometer.ui.activity.SwitchSettingActivity;
import com.yc.pedometer.utils.BpDayUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

/**
 * Blood pressure settings of the custom blood-pressure watch: fully automatic measurement (192),
 * the morning check (190), the day's three measurements (189) and the night window (191).
 */
public class BpSettingActivity extends SwitchSettingActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_bp_setting;
    }

    @Override
    protected void addRows() {
        final SPUtil sp = SPUtil.getInstance();
        addSwitch(R.string.bp_setting_auto, sp.getBloodPressureAutoSwitch(), (v, isChecked) -> {
            sp.setBloodPressureAutoSwitch(isChecked);
            syncCommand(SyncParameterUtils.BLOODPRESSURE_AUTO_COMMAND);
        });
        addSwitch(R.string.bp_setting_morning, sp.getBpMorningAutoSwitch(), (v, isChecked) -> {
            sp.setBpMorningAutoSwitch(isChecked);
            syncCommand(SyncParameterUtils.BLOODPRESSURE_MORNING_COMMAND);
        });
        BpDayUtil.dayBpCrate();
        final BpDayBean[] day = new Gson().fromJson(sp.getBpDayAutoStartTime(), BpDayBean[].class);
        // The listeners of all the day rows share the one day array, so saving after a toggle
        // keeps every other row's latest choice.
        for (int i = 0; i < day.length; i++) {
            final int index = i;
            addSwitch(day[i].getTitle() + "  " + day[i].getTime(), day[i].isOpen(), (v, isChecked) -> {
                BpDayBean bean = day[index];
                // Replaces the entry with a copy whose title, description, time and minute are the
                // same and only the open flag differs.
                day[index] = new BpDayBean(bean.getTitle(), bean.getDescription(), bean.getTime(), bean.getMinute(), isChecked);
                sp.setBpDayAutoStartTime(new Gson().toJson(day));
                syncCommand(SyncParameterUtils.BLOODPRESSURE_AUTO_DAY_COMMAND);
            });
        }
        // The start and end of the night window both send the same night command.
        addTime(R.string.bp_night_start, sp.getBpNightAutoStartTime(), minute -> {
            sp.setBpNightAutoStartTime(minute);
            syncCommand(SyncParameterUtils.BLOODPRESSURE_AUTO_Night_COMMAND);
        });
        addTime(R.string.bp_night_end, sp.getBpNightAutoEndTime(), minute -> {
            sp.setBpNightAutoEndTime(minute);
            syncCommand(SyncParameterUtils.BLOODPRESSURE_AUTO_Night_COMMAND);
        });
    }
}
