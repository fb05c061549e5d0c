/*
 * Common flag and message fields, inherited by result beans such as
 * GetImageWatchFaceDefaultBgResult.
 */
package com.yc.pedometer.onlinedial.acts;

public class BaseResultBean {
    private int flag;
    private String msg;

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

}
