/*
 * Holds one message body as a command type, a data type and raw bytes, all stored and returned as
 * given. The byte array is held by reference, not copied.
 */
package com.pellanex.sdk.core.device.bt.entity;

import java.util.Arrays;

public class BlePayload {

    private int cmdType;
    private int dataType;
    private byte[] datas;

    public int getCmdType() {
        return cmdType;
    }

    public int getDataType() {
        return dataType;
    }

    public byte[] getDatas() {
        return datas;
    }

    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setDatas(byte[] datas) {
        this.datas = datas;
    }

    /**
     * Arrays.toString prints each byte as a signed decimal, so 0xFF appears as -1, and a null
     * array prints as null.
     */
    @Override
    public String toString() {
        return "BlePayload{" +
                "cmdType=" + cmdType +
                ", dataType=" + dataType +
                ", datas=" + Arrays.toString(datas) +
                '}';
    }
}
