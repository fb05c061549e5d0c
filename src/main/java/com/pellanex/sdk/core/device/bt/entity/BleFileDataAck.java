/*
 * Holds an acknowledgement for file data as a mutable bean: group and sequence as strings, a list
 * of flag strings and a command-type int, all stored and returned as given. The setter and getter
 * pass the flag list by reference, so later changes made through either list show up here.
 */
package com.pellanex.sdk.core.device.bt.entity;

import java.util.ArrayList;

public class BleFileDataAck {

    private String ackGroup;
    private String ackSeq;
    private ArrayList<String> ackFlag;
    private int ackCmdType;

    public int getAckCmdType() {
        return ackCmdType;
    }

    public ArrayList<String> getAckFlag() {
        return ackFlag;
    }

    public String getAckGroup() {
        return ackGroup;
    }

    public String getAckSeq() {
        return ackSeq;
    }

    public void setAckCmdType(int ackCmdType) {
        this.ackCmdType = ackCmdType;
    }

    public void setAckFlag(ArrayList<String> ackFlag) {
        this.ackFlag = ackFlag;
    }

    public void setAckGroup(String ackGroup) {
        this.ackGroup = ackGroup;
    }

    public void setAckSeq(String ackSeq) {
        this.ackSeq = ackSeq;
    }

    /**
     * The flag list prints in ArrayList's bracketed form, or as null if it was never set.
     */
    @Override
    public String toString() {
        return "BleFileDataAck{" +
                "ackGroup=" + ackGroup +
                ", ackSeq=" + ackSeq +
                ", ackFlag=" + ackFlag +
                ", ackCmdType=" + ackCmdType +
                '}';
    }
}
