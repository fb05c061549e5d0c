/*
 * Describes a file carried over the link: its size, CRC text, a one-byte type code with a readable
 * label, a name, and its content both as numbered chunks in a map and as one byte array. Nothing
 * here keeps the two content forms, the size or the CRC consistent with each other. The setters
 * store what they are given, and the map and array are held by reference. toString shows the type
 * code as hex and leaves the content out.
 */
package com.pellanex.sdk.core.device.bt.entity;

import com.pellanex.sdk.common.utils.ByteTools;

import java.util.HashMap;

public class BleFileInfo {

    private int fileSize;
    private String CRC;
    private byte fileType;
    private String fileTypeStr;
    private String fileName;
    /**
     * HashMap does not iterate in key order, so code that rebuilds the content from these chunks
     * has to walk the Integer keys itself.
     */
    private HashMap<Integer, byte[]> flieContent;
    private byte[] flieContents;

    /**
     * The type constants are ints, but fileType is a byte. The code 0xFF stored in a byte reads
     * back as -1, so getFileType() == TYPE_OTHER is false for it unless the byte is masked with
     * 0xFF.
     */
    public static final int TYPE_MP3 = 0;
    public static final int TYPE_WAV = 1;
    public static final int TYPE_TXT = 0x20;
    public static final int TYPE_JPG = 0x10;
    public static final int TYPE_OTHER = 0xFF;

    public String getCRC() {
        return CRC;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public byte getFileType() {
        return fileType;
    }

    public String getFileTypeStr() {
        return fileTypeStr;
    }

    public HashMap<Integer, byte[]> getFlieContent() {
        return flieContent;
    }

    public byte[] getFlieContents() {
        return flieContents;
    }

    public void setCRC(String CRC) {
        this.CRC = CRC;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setFileType(byte fileType) {
        this.fileType = fileType;
    }

    public void setFileTypeStr(String fileTypeStr) {
        this.fileTypeStr = fileTypeStr;
    }

    public void setFlieContent(HashMap<Integer, byte[]> flieContent) {
        this.flieContent = flieContent;
    }

    public void setFlieContents(byte[] flieContents) {
        this.flieContents = flieContents;
    }

    @Override
    public String toString() {
        return "BleFileInfo{" +
                "fileSize=" + fileSize +
                ", CRC=" + CRC +
                ", fileType=" + ByteTools.byteArrToHex(ByteTools.int2Bytes(fileType, 1)) +
                ", fileTypeStr='" + fileTypeStr + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
