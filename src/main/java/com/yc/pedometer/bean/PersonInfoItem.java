/*
 * Holds one name and value pair of personal information, both kept as text so the value shows
 * exactly as stored.
 */
package com.yc.pedometer.bean;

public class PersonInfoItem {
    private String itemName;
    private String itemValue;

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
