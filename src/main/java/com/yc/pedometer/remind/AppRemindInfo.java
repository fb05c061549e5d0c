/*
 * Mutable holder for one app's reminder entry: its name, an int icon id and whether the reminder
 * is switched on. The constructor sets all three, and each can be read or replaced afterwards.
 */
package com.yc.pedometer.remind;

public class AppRemindInfo {
    private String appName;
    private int iconId;
    private boolean open;

    public AppRemindInfo(String appName, int iconId, boolean open) {
        this.appName = appName;
        this.iconId = iconId;
        this.open = open;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
