/*
 * Holds one named option with two independent flags, selected and disabled. Both flags start
 * false, and nothing stops an option from being both at once.
 */
package com.yc.pedometer.bean;

public class TransLanTypeBean {
    private String name;
    private boolean select;
    private boolean disable;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }
}
