/*
 * Describes one packet to send: a command head, a flag, the full byte payload, and a type that
 * selects default or OLV handling through the two constants.
 */
package com.yc.pedometer.bean;

public class SubPackageInfo {

    /**
     * 包类型
     */
    public static final int TYPE_DEFAULT = 0x00;
    /**
     * OLV分包
     */
    public static final int TYPE_OLV = 0x01;

    private int cmdHead;

    private int flag;

    /**
     * The constructors and the setter keep the array by reference, so later changes made by the
     * caller show through. The no-arg constructor leaves it null.
     */
    private byte[] mAllSendData = null;

    private int uuidType;// 0为 default;1为 olv;

    public SubPackageInfo() {

    }

    public SubPackageInfo(byte[] mAllSendData) {
        this.mAllSendData = mAllSendData;
    }

    /**
     * uuidType is not set here, so it stays 0, which equals TYPE_DEFAULT.
     */
    public SubPackageInfo(int cmdHead, int flag, byte[] mAllSendData) {
        this.cmdHead = cmdHead;
        this.flag = flag;
        this.mAllSendData = mAllSendData;
    }

    public int getCmdHead() {
        return cmdHead;
    }

    public void setCmdHead(int cmdHead) {
        this.cmdHead = cmdHead;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public byte[] getmAllSendData() {
        return mAllSendData;
    }

    public void setmAllSendData(byte[] mAllSendData) {
        this.mAllSendData = mAllSendData;
    }

    public int getUuidType() {
        return uuidType;
    }

    public void setUuidType(int uuidType) {
        this.uuidType = uuidType;
    }

}
