/*
 * Reply fields shared by the result types; subclasses add their own ret payload next to flag and
 * msg.
 */
package com.yc.pedometer.net.entity.result;

public class BaseResultBean {
    private int flag;//	int	1 成功
    private String msg;//	String	说明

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
