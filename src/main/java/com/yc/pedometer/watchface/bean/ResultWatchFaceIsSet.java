package com.yc.pedometer.watchface.bean;

import java.util.List;

/**
 * A reply holding a flag, a message and an ids list. The flag is an int that reads 0 until set,
 * and the ids may be null.
 */
public class ResultWatchFaceIsSet {
    private int flag;
    private String msg;
    private List<String> ids;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

}
