/*
 * Holds a translation direction as two int language codes, source and target, both 0 until set and
 * stored without any check.
 */
package com.yc.pedometer.bean;

public class AITranslateLan {
    private int fromLan;
    private int toLan;

    public int getFromLan() {
        return fromLan;
    }

    public void setFromLan(int fromLan) {
        this.fromLan = fromLan;
    }

    public int getToLan() {
        return toLan;
    }

    public void setToLan(int toLan) {
        this.toLan = toLan;
    }
}
