/*
 * Extends the by-class request with a class identifier and usage scope. Gson writes classId under
 * the JSON key "class", because class is a reserved Java word and cannot be a field name.
 */
package com.yc.pedometer.watchface.bean;

import com.google.gson.annotations.SerializedName;

public class RequestWatchFace extends RequestWatchFaceByClass {
    //      表盘类型
    @SerializedName("class")
    private String classId;
    //    表盘使用范围
    private int useOf;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getUseOf() {
        return useOf;
    }

    public void setUseOf(int useOf) {
        this.useOf = useOf;
    }
}
