package com.yc.pedometer;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.remind.AppRemindInfo;
import com.yc.pedometer.remind.AppRemindUtils;
import com.yc.pedometer.ui.activity.SwitchSettingActivity;

import java.util.List;

/**
 * Which apps' notifications the watch shows: a switch per app. A watch that takes every app's
 * messages (Third 2048) lists the apps it displays (the dynamic list where it reports them, Fifth
 * 2048, else the static one), another the nine apps the notification listener forwards to it.
 */
public class AppRemindActivity extends SwitchSettingActivity {

    @Override
    protected int getTitleRes() {
        return R.string.title_app_remind;
    }

    @Override
    protected void addRows() {
        AppRemindUtils utils = AppRemindUtils.getInstance();
        List<AppRemindInfo> apps = !GetFunctionList.isSupportFunction_Third(2048) ? utils.appRemind9()
                : GetFunctionList.isSupportFunction_Fifth(2048) ? utils.appRemindDynamicDisplay() : utils.appRemindStaticDisplay();
        for (AppRemindInfo app : apps) {
            addSwitch(app.getAppName(), app.isOpen(), (v, isChecked) -> {
                app.setOpen(isChecked);
                utils.setAllAppRemindSwitch(app);
            }).setCompoundDrawablesRelativeWithIntrinsicBounds(app.getIconId(), 0, 0, 0);
        }
    }
}
