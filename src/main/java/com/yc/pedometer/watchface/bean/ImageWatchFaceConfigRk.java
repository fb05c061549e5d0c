/*
 * Holds seven int settings for an image watch face: three index values, a font color, two file
 * sizes and a check value. Each is read and written through a plain getter and setter with no
 * range checks. Every field is zero until it is set.
 */
package com.yc.pedometer.watchface.bean;

public class ImageWatchFaceConfigRk {
    private int picIndex;
    private int styleIndex;
    private int positionIndex;
    private int fontColor;
    private int previewFileSize;
    private int bgFileSize;
    /**
     * If a 32-bit CRC is stored in this signed int, values of 0x80000000 or more read as negative.
     * For example, 0xFFFFFFFF is held as -1, so compare bit patterns, not signed order.
     */
    private int crc32;//校验值

    public int getPicIndex() {
        return picIndex;
    }

    public void setPicIndex(int picIndex) {
        this.picIndex = picIndex;
    }

    public int getStyleIndex() {
        return styleIndex;
    }

    public void setStyleIndex(int styleIndex) {
        this.styleIndex = styleIndex;
    }

    public int getPositionIndex() {
        return positionIndex;
    }

    public void setPositionIndex(int positionIndex) {
        this.positionIndex = positionIndex;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public int getPreviewFileSize() {
        return previewFileSize;
    }

    public void setPreviewFileSize(int previewFileSize) {
        this.previewFileSize = previewFileSize;
    }

    public int getBgFileSize() {
        return bgFileSize;
    }

    public void setBgFileSize(int bgFileSize) {
        this.bgFileSize = bgFileSize;
    }
    public int getCrc32() {
        return crc32;
    }

    public void setCrc32(int crc32) {
        this.crc32 = crc32;
    }
}
