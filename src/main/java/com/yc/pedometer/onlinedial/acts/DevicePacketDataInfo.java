/*
 * Holds one item parsed by DevicePacketDataUtils: its type flag, its declared length, a copy of
 * its content bytes, and those bytes read as a big-endian number.
 */
package com.yc.pedometer.onlinedial.acts;

/**
 * 设备数据包中的一项：标识、长度、内容及内容的数值
 */
public class DevicePacketDataInfo {
    private int flag;
    private int length;
    private byte[] packetData;
    /**
     * This value is built from at most the first four content bytes, so longer content yields only
     * the value of its leading four bytes.
     */
    private int packetValue;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public byte[] getPacketData() {
        return packetData;
    }

    public void setPacketData(byte[] packetData) {
        this.packetData = packetData;
    }

    public int getPacketValue() {
        return packetValue;
    }

    public void setPacketValue(int packetValue) {
        this.packetValue = packetValue;
    }
}
