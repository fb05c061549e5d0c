/*
 * Mutable holder for one image watch face record: ids, type, dpi, file and background names, a
 * note, a creation time, default backgrounds, a default widget position, a list of
 * WidgetPositionBean entries, a folder path with its path status, and an in-memory preview bitmap.
 * Every setter stores its value unchecked, and every getter returns exactly that value.
 */
package com.yc.pedometer.watchface.bean;

import android.graphics.Bitmap;

import java.util.List;

public class ImageWatchFaceBean {
    /**
     * A boxed Long, so it is null until assigned, which is distinct from an id of 0.
     */
    private Long autoincrementId;
    private String id;
    private String type;
    private String dpi;
    private String file;
    private String fileBg;
    private String note;
    private String createtime;
    private String defaultBg;
    private String defaultBgBg;
    /**
     * A single int kept apart from the position list; nothing in this class keeps the two
     * consistent.
     */
    private int defaultWidgetPosition;
    /**
     * Stored by reference, so later changes the caller makes to the list passed to setPosition
     * show through getPosition.
     */
    private List<WidgetPositionBean> position;
    private int pathStatus;
    private String picFolderPath;
    /**
     * transient keeps the bitmap out of Java serialization and out of Gson output, which skips
     * transient fields by default. It only lives in memory on this instance.
     */
    private transient Bitmap previewBitmap;

    public Long getAutoincrementId() {
        return autoincrementId;
    }

    public void setAutoincrementId(Long autoincrementId) {
        this.autoincrementId = autoincrementId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDpi() {
        return dpi;
    }

    public void setDpi(String dpi) {
        this.dpi = dpi;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getFileBg() {
        return fileBg;
    }

    public void setFileBg(String fileBg) {
        this.fileBg = fileBg;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getDefaultBg() {
        return defaultBg;
    }

    public void setDefaultBg(String defaultBg) {
        this.defaultBg = defaultBg;
    }

    public String getDefaultBgBg() {
        return defaultBgBg;
    }

    public void setDefaultBgBg(String defaultBgBg) {
        this.defaultBgBg = defaultBgBg;
    }

    public int getDefaultWidgetPosition() {
        return defaultWidgetPosition;
    }

    public void setDefaultWidgetPosition(int defaultWidgetPosition) {
        this.defaultWidgetPosition = defaultWidgetPosition;
    }

    public List<WidgetPositionBean> getPosition() {
        return position;
    }

    public void setPosition(List<WidgetPositionBean> position) {
        this.position = position;
    }

    public int getPathStatus() {
        return pathStatus;
    }

    public void setPathStatus(int pathStatus) {
        this.pathStatus = pathStatus;
    }

    public String getPicFolderPath() {
        return picFolderPath;
    }

    public void setPicFolderPath(String picFolderPath) {
        this.picFolderPath = picFolderPath;
    }

    public Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    public void setPreviewBitmap(Bitmap previewBitmap) {
        this.previewBitmap = previewBitmap;
    }

}
