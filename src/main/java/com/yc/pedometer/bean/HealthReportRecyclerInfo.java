/*
 * Holds one row of a health report list: an icon resource id, a label, and a value that is already
 * formatted as text, so the row shows it as stored without any conversion.
 */
package com.yc.pedometer.bean;

public class HealthReportRecyclerInfo {
    private int itemIconId;
    private String itemName;
    private String itemValue;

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

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }
}
