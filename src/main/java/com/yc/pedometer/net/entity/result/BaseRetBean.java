package com.yc.pedometer.net.entity.result;

/**
 * Reply of the order routes: ret is the RSA text the server encrypted with its private key.
 */
public class BaseRetBean extends BaseResultBean {
    private String ret;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }
}
