package com.yc.pedometer.watchface.bean;

import java.util.List;

/**
 * A reply holding a flag, a message, a count and a list of WatchFaceInfoBean. count is stored
 * separately from the list and nothing ties it to list.size(), so iterate the list itself, which
 * may be null.
 */
public class WatchFaceAll {
    private int flag;
    private String msg;
    private int count;
    private List<WatchFaceInfoBean> list;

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<WatchFaceInfoBean> getList() {
        return list;
    }

    public void setList(List<WatchFaceInfoBean> list) {
        this.list = list;
    }

}
