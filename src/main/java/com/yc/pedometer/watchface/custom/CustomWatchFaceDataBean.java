/*
 * Describes one image component of a custom watch face: type, size, position, animation timing and
 * count, compression flag, declared data length, start address, raw bytes and an optional Bitmap.
 * Instances sort by type through compareTo, and toString summarizes the layout fields for logging.
 * The setters store array and Bitmap references directly, so they stay shared with the caller.
 */
package com.yc.pedometer.watchface.custom;

import android.graphics.Bitmap;

public class CustomWatchFaceDataBean implements Comparable<CustomWatchFaceDataBean> {
    private int type;
    private int picWidth;
    private int picStartAddress;
    private int picHeight;
    private int x;
    private int y;
    private int animationTime;
    private int animationCnt;
    private boolean compress;//是否压缩
    /**
     * Set independently of picData, so it can differ from picData.length; toString prints both to
     * expose a mismatch.
     */
    private int picDataLen;
    private byte[] picData;
    private byte[] onePicData;
    private Bitmap bitmaps;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public void setPicWidth(int picWidth) {
        this.picWidth = picWidth;
    }

    public int getPicStartAddress() {
        return picStartAddress;
    }

    public void setPicStartAddress(int picStartAddress) {
        this.picStartAddress = picStartAddress;
    }

    public int getPicHeight() {
        return picHeight;
    }

    public void setPicHeight(int picHeight) {
        this.picHeight = picHeight;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getAnimationTime() {
        return animationTime;
    }

    public void setAnimationTime(int animationTime) {
        this.animationTime = animationTime;
    }

    public int getAnimationCnt() {
        return animationCnt;
    }

    public void setAnimationCnt(int animationCnt) {
        this.animationCnt = animationCnt;
    }

    public boolean getCompress() {
        return compress;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }


    public byte[] getPicData() {
        return picData;
    }

    public void setPicData(byte[] picData) {
        this.picData = picData;
    }

    public int getPicDataLen() {
        return picDataLen;
    }

    public void setPicDataLen(int picDataLen) {
        this.picDataLen = picDataLen;
    }

    public byte[] getOnePicData() {
        return onePicData;
    }

    public void setOnePicData(byte[] onePicData) {
        this.onePicData = onePicData;
    }

    public Bitmap getBitmaps() {
        return bitmaps;
    }

    public void setBitmaps(Bitmap bitmaps) {
        this.bitmaps = bitmaps;
    }

    /**
     * Orders by type ascending through subtraction, so comparing type 3 with type 5 gives -2. A
     * sorted list therefore groups components of the same type together.
     */
    @Override
    public int compareTo(CustomWatchFaceDataBean customWatchFaceDataBean) {
        return this.getType() - customWatchFaceDataBean.getType();
    }

    /**
     * Omits animationTime, onePicData and bitmaps, so these never appear in logged output.
     */
    @Override
    public String toString() {
        // picData may not be set yet; its length is then shown as null.
        return "type=" + type + ",picWidth=" + picWidth + ",picHeight=" + picHeight + ",x=" + x + ",y=" + y + ",animationCnt=" + animationCnt + ",compress=" + compress + ",picDataLen=" + picDataLen + ",picStartAddress=" + picStartAddress + ",picData.length=" + (picData == null ? "null" : String.valueOf(picData.length));
    }
}
