/*
 * Pairs a frame header with its payload; MsgPackageManage reads both from each incoming frame and
 * builds a new one for each joined message, and AsrToAigcBtDataManager reads its payload bytes.
 */
package com.pellanex.sdk.core.device.bt.entity;

public class BleData {
    private BleHeader header;
    private BlePayload blePayload;

    public BleHeader getHeader() {
        return header;
    }

    public BlePayload getBlePayload() {
        return blePayload;
    }

    public void setHeader(BleHeader header) {
        this.header = header;
    }

    public void setBlePayload(BlePayload blePayload) {
        this.blePayload = blePayload;
    }

    @Override
    public String toString() {
        return "BleData{" +
                "header=" + header +
                ", blePayload=" + blePayload +
                '}';
    }
}
