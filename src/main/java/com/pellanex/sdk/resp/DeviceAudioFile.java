/*
 * Describes one device recording. Name and size are fixed at construction, while fileType, fileId
 * and fileChannel are set later and stay 0 or null until then.
 */
package com.pellanex.sdk.resp;

/**
 * A recording kept on the device. fileType 0: named by fileName, 1: by the id bytes.
 */
public class DeviceAudioFile {
    private String fileName;
    private int fileSize;
    private int fileType;
    /**
     * The array is kept as passed, and getFileId returns that same array, so a caller's later
     * changes to it show here.
     */
    private byte[] fileId;
    private int fileChannel;

    public DeviceAudioFile(String fileName, int fileSize) {
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public byte[] getFileId() {
        return fileId;
    }

    public void setFileId(byte[] fileId) {
        this.fileId = fileId;
    }

    public int getFileChannel() {
        return fileChannel;
    }

    public void setFileChannel(int fileChannel) {
        this.fileChannel = fileChannel;
    }
}
