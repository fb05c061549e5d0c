/*
 * Holds the watch face capabilities of the connected device as plain fields with getters and
 * setters and no checks. ActsDialUtil reads it from SPUtil and treats watchFaceCount as the number
 * of faces, other than types matching mode 2 or 16, that the device can hold.
 */
package com.yc.pedometer.onlinedial.acts;

public class WatchFaceParams {

    public static final int HWT = 1;
    //表盘最大文件大小
    private int maxFileSize;
    //表盘宽度
    private int width;
    //表盘高度
    private int height;
    //表盘支持格式
    private int supportFileType;
    //表盘支持排序
    private boolean isSupportSort;
    //支持设置背景图
    private boolean supportImageWatchFace;
    //早期表盘版本
    private String earlyWatchFaceVersion;
    //表盘屏幕类型
    private int screenType;
    //表盘数量
    private int watchFaceCount;
    //屏幕圆角
    private int screenCorner;
    private int watchFaceExtinguishCount;
    //兼容等级
    private int compatibleLevel;
    //支持的最大表盘版本
    private String maxWatchFaceVersion;

    public String getMaxWatchFaceVersion() {
        return maxWatchFaceVersion;
    }

    public void setMaxWatchFaceVersion(String maxWatchFaceVersion) {
        this.maxWatchFaceVersion = maxWatchFaceVersion;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSupportFileType() {
        return supportFileType;
    }

    public void setSupportFileType(int supportFileType) {
        this.supportFileType = supportFileType;
    }

    /**
     * The field is named isSupportSort, but its getter and setter drop the "is".
     */
    public boolean getSupportSort() {
        return isSupportSort;
    }

    public void setSupportSort(boolean supportSort) {
        isSupportSort = supportSort;
    }

    public String getEarlyWatchFaceVersion() {
        return earlyWatchFaceVersion;
    }

    public void setEarlyWatchFaceVersion(String earlyWatchFaceVersion) {
        this.earlyWatchFaceVersion = earlyWatchFaceVersion;
    }

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public int getMaxFileSize() {
        return maxFileSize;
    }

    public void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    /**
     * ActsDialUtil treats a stored count of faces at or above this value as the limit being
     * reached, so 0 makes every list count as full.
     */
    public int getWatchFaceCount() {
        return watchFaceCount;
    }

    public void setWatchFaceCount(int watchFaceCount) {
        this.watchFaceCount = watchFaceCount;
    }


    public int getScreenCorner() {
        return screenCorner;
    }

    public void setScreenCorner(int screenCorner) {
        this.screenCorner = screenCorner;
    }

    public int getWatchFaceExtinguishCount() {
        return watchFaceExtinguishCount;
    }

    public void setWatchFaceExtinguishCount(int watchFaceExtinguishCount) {
        this.watchFaceExtinguishCount = watchFaceExtinguishCount;
    }


    public int getCompatibleLevel() {
        return compatibleLevel;
    }

    public void setCompatibleLevel(int compatibleLevel) {
        this.compatibleLevel = compatibleLevel;
    }

    public boolean getSupportImageWatchFace() {
        return supportImageWatchFace;
    }

    public void setSupportImageWatchFace(boolean supportImageWatchFace) {
        this.supportImageWatchFace = supportImageWatchFace;
    }
}
