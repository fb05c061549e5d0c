/*
 * Holds one analysis row: an icon resource id, an item name and a description. Each getter returns
 * what its setter last stored, with no checks and only Java's zero or null before that.
 */
package com.yc.pedometer.bean;

public class HealthDataAnalysisInfo {
    private int itemIconId;
    private String itemName;
    private String itemDes;

    public int getItemIconId() {
        return itemIconId;
    }

    public void setItemIconId(int itemIconId) {
        this.itemIconId = itemIconId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemDes() {
        return itemDes;
    }

    public void setItemDes(String itemDes) {
        this.itemDes = itemDes;
    }
}
