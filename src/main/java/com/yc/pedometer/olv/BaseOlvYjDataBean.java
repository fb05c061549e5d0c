/*
 * A plain holder of an int code and a data string; code is 0 and data is null until they are set.
 */
package com.yc.pedometer.olv;

public class BaseOlvYjDataBean {
    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
