/*
 * Adds device-description fields to the base order request: a text dpi, platform, maximum
 * capacity, type, compatibility flag, shape, usage scope, angle and language. Every field is a
 * plain value with no validation. Int fields default to zero and strings to null when left unset,
 * so whatever is serialized from them carries those defaults. The platform, compatible, useOf and
 * language fields also appear on the ids-based request, so values set here should match the same
 * conventions.
 */
package com.yc.pedometer.watchface.bean;

import com.yc.pedometer.watchface.request.BaseOrderRequest;

public class RequestUserBoughtWatchFace extends BaseOrderRequest {
    /**
     * Kept as text rather than a number, so the caller's format is passed through unchanged.
     */
    private String dpi;
    private int platform;
    //        最大容量
    private int maxCapacity;
    //        表盘类型
    private int type;
    //       兼容
    private int compatible;
    //        对应shape
    private int shape;
    //        对应useOf
    private int useOf;
    //        对应表盘角度
    private int angle;
    //        使用语言
    private String language;

    public String getDpi() {
        return dpi;
    }

    public void setDpi(String dpi) {
        this.dpi = dpi;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getMaxCapacity() {
        return maxCapacity;
    }

    public void setMaxCapacity(int maxCapacity) {
        this.maxCapacity = maxCapacity;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCompatible() {
        return compatible;
    }

    public void setCompatible(int compatible) {
        this.compatible = compatible;
    }

    public int getShape() {
        return shape;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public int getUseOf() {
        return useOf;
    }

    public void setUseOf(int useOf) {
        this.useOf = useOf;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

}
