package com.yc.pedometer.gptapi.chat;

/**
 * One large model of the list the user picks from: name, type code, icon and whether it is in use.
 */
public class LargeModeBean {

    private String name;
    private String type;
    private int icon;
    private boolean used;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}
