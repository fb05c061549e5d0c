/*
 * Holds a from-language and a to-language value plus an isFrom flag, and renders itself as JSON
 * for toString.
 */
package com.yc.pedometer.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class TransLanTypeData implements Serializable {

    private String fromLan;
    private String toLan;

    private boolean isFrom;

    /**
     * The parameters name and value fill fromLan and toLan, and isFrom stays false.
     */
    public TransLanTypeData(String name, String value) {
        this.fromLan = name;
        this.toLan = value;
    }

    public TransLanTypeData(String name, String value, boolean isFrom) {
        this.fromLan = name;
        this.toLan = value;
        this.isFrom = isFrom;
    }

    public TransLanTypeData() {

    }

    public String getFromLan() {
        return fromLan;
    }

    public void setFromLan(String fromLan) {
        this.fromLan = fromLan;
    }

    public String getToLan() {
        return toLan;
    }

    public void setToLan(String toLan) {
        this.toLan = toLan;
    }

    public boolean isFrom() {
        return isFrom;
    }

    public void setFrom(boolean from) {
        isFrom = from;
    }

    @Override
    public String toString() {
        // A new Gson instance builds the JSON on each call from the field names, for example
        // {"fromLan":"a","toLan":"b","isFrom":false}. Gson omits null fields by default.
        return new Gson().toJson(this);
    }
}
