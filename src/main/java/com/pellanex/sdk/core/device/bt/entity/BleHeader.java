/*
 * Holds the header fields of a message frame as a mutable bean: a version string, an encrypt
 * indicator, a split indicator, a message id, the frame total and this frame's sequence number.
 * Setters store their values unchecked. Nothing here ensures that frameSeq lies within frameTotal
 * or that the indicators hold only 0 or 1.
 */
package com.pellanex.sdk.core.device.bt.entity;

public class BleHeader {

   private String version;
   private int encrypt;
   private int msgSplit;
   private int msgId;
   private int frameTotal;
   private int frameSeq;

    public int getEncrypt() {
        return encrypt;
    }

    public int getFrameSeq() {
        return frameSeq;
    }

    public int getFrameTotal() {
        return frameTotal;
    }

    public int getMsgId() {
        return msgId;
    }

    public int getMsgSplit() {
        return msgSplit;
    }

    public String getVersion() {
        return version;
    }

    public void setEncrypt(int encrypt) {
        this.encrypt = encrypt;
    }

    public void setFrameSeq(int frameSeq) {
        this.frameSeq = frameSeq;
    }

    public void setFrameTotal(int frameTotal) {
        this.frameTotal = frameTotal;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setMsgSplit(int msgSplit) {
        this.msgSplit = msgSplit;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Only the version is quoted; every int prints bare, and an unset one shows as 0.
     */
    @Override
    public String toString() {
        return "BleHeader{" +
                "version='" + version + '\'' +
                ", encrypt=" + encrypt +
                ", msgSplit=" + msgSplit +
                ", msgId=" + msgId +
                ", frameTotal=" + frameTotal +
                ", frameSeq=" + frameSeq +
                '}';
    }
}
