/*
 * Holds one past health advice entry: a dateTime string, an item name and an itemDes text.
 */
package com.yc.pedometer.bean;

public class HealthAdviceHistoryInfo {
    /**
     * Date and time are kept together in one String, and nothing here parses it.
     */
    private String dateTime;
    private String itemName;
    private String itemDes;

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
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
