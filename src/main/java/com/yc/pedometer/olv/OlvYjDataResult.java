/*
 * Plain data holder for a customer name, language type, remaining count and an encrypted string,
 * with one getter and setter per field.
 */
package com.yc.pedometer.olv;

import com.google.gson.Gson;

public class OlvYjDataResult {
    private String custName;
    private String langType;
    private int leftTimes;
    private String encryptInfo;

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getLangType() {
        return langType;
    }

    public void setLangType(String langType) {
        this.langType = langType;
    }

    public int getLeftTimes() {
        return leftTimes;
    }

    public void setLeftTimes(int leftTimes) {
        this.leftTimes = leftTimes;
    }

    public String getEncryptInfo() {
        return encryptInfo;
    }

    public void setEncryptInfo(String encryptInfo) {
        this.encryptInfo = encryptInfo;
    }

    @Override
    public String toString() {
        // Uses a default Gson, so null String fields are omitted while leftTimes always appears,
        // as 0 if never set.
        return  new Gson().toJson(this);
    }
}
