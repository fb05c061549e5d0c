/*
 * Each value hook of SitReminderActivity is overridden to branch on isDrink, choosing the
 * drink-water or the hand-washing getters, setters and sync command. A subclass that returns false
 * from isDrink therefore gets the hand-washing values with no other change. Times pass through the
 * hooks as minutes since midnight and are stored as separate hour and minute values.
 */
package com.yc.pedometer;

import com.yc.gloryfit.R;
import com.yc.pedometer.utils.SyncParameterUtils;

/**
 * Drink reminder of the watch: the sedentary reminder's screen over the drink values. The
 * hand-washing reminder (WashHandsReminderActivity) is this screen over its own values.
 */
public class DrinkWaterReminderActivity extends SitReminderActivity {

    /**
     * All the value hooks below read this one flag to pick their value set.
     */
    protected boolean isDrink() {
        return true;
    }

    @Override
    protected int getTitleRes() {
        return R.string.title_drink_water_reminder;
    }

    @Override
    protected int getCommand() {
        return isDrink() ? SyncParameterUtils.SYNC_DRINK_WATER_REMIND_COMMAND : SyncParameterUtils.SYNC_WASH_HANDS_REMIND_COMMAND;
    }

    @Override
    protected boolean isOpen() {
        return isDrink() ? sp.getDrinkWaterRemindSwitch() : sp.getWashHandsRemindSwitch();
    }

    @Override
    protected void setOpen(boolean open) {
        if (isDrink()) sp.setDrinkWaterRemindSwitch(open);
        else sp.setWashHandsRemindSwitch(open);
    }

    @Override
    protected int getInterval() {
        return isDrink() ? sp.getDrinkWaterRemindTime() : sp.getWashHandsRemindTime();
    }

    @Override
    protected void setInterval(int minutes) {
        if (isDrink()) sp.setDrinkWaterRemindTime(minutes);
        else sp.setWashHandsRemindTime(minutes);
    }

    @Override
    protected int getTime(boolean from) {
        // from selects the start of the window, otherwise the end; for example, a stored start of
        // 8:15 returns 8*60+15 = 495.
        if (isDrink()) {
            return from ? sp.getDrinkWaterReminderFromHour() * 60 + sp.getDrinkWaterReminderFromMinute()
                    : sp.getDrinkWaterReminderToHour() * 60 + sp.getDrinkWaterReminderToMinute();
        }
        return from ? sp.getWashHandsReminderFromHour() * 60 + sp.getWashHandsReminderFromMinute()
                : sp.getWashHandsReminderToHour() * 60 + sp.getWashHandsReminderToMinute();
    }

    @Override
    protected void setTime(boolean from, int minutes) {
        // The two flags give four cases. For example, a hand-washing end of 1230 minutes stores
        // hour 1230/60 = 20 and minute 1230%60 = 30.
        if (isDrink() && from) {
            sp.setDrinkWaterReminderFromHour(minutes / 60);
            sp.setDrinkWaterReminderFromMinute(minutes % 60);
        } else if (isDrink()) {
            sp.setDrinkWaterReminderToHour(minutes / 60);
            sp.setDrinkWaterReminderToMinute(minutes % 60);
        } else if (from) {
            sp.setWashHandsReminderFromHour(minutes / 60);
            sp.setWashHandsReminderFromMinute(minutes % 60);
        } else {
            sp.setWashHandsReminderToHour(minutes / 60);
            sp.setWashHandsReminderToMinute(minutes % 60);
        }
    }

    @Override
    protected Boolean getLunchBreak() {
        return isDrink() ? sp.getDrinkWaterRemindLunchBreakSwitch() : sp.getWashHandsRemindLunchBreakSwitch();
    }

    @Override
    protected void setLunchBreak(boolean open) {
        if (isDrink()) sp.setDrinkWaterRemindLunchBreakSwitch(open);
        else sp.setWashHandsRemindLunchBreakSwitch(open);
    }
}
