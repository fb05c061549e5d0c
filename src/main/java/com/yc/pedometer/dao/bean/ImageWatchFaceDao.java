package com.yc.pedometer.dao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

@Entity
public class ImageWatchFaceDao {

    @Id(autoincrement = true)
    private Long autoincrementId;
    @Unique
    private String id;
    private String type;
    private String dpi;
    private String file;
    private String fileBg;
    private String note;
    private String createtime;
    private String defaultBg;
    private String defaultBgBg;
    private int defaultWidgetPosition;
    private String positionStr;
    private int pathStatus;
    private String picFolderPath;

    @Generated
    public ImageWatchFaceDao(Long autoincrementId, String id, String type, String dpi, String file, String fileBg, String note, String createtime, String defaultBg, String defaultBgBg, int defaultWidgetPosition, String positionStr, int pathStatus, String picFolderPath) {
        this.autoincrementId = autoincrementId;
        this.id = id;
        this.type = type;
        this.dpi = dpi;
        this.file = file;
        this.fileBg = fileBg;
        this.note = note;
        this.createtime = createtime;
        this.defaultBg = defaultBg;
        this.defaultBgBg = defaultBgBg;
        this.defaultWidgetPosition = defaultWidgetPosition;
        this.positionStr = positionStr;
        this.pathStatus = pathStatus;
        this.picFolderPath = picFolderPath;
    }

    @Generated
    public ImageWatchFaceDao() {
    }

    public Long getAutoincrementId() {
        return this.autoincrementId;
    }

    public void setAutoincrementId(Long autoincrementId) {
        this.autoincrementId = autoincrementId;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDpi() {
        return this.dpi;
    }

    public void setDpi(String dpi) {
        this.dpi = dpi;
    }

    public String getFile() {
        return this.file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getFileBg() {
        return this.fileBg;
    }

    public void setFileBg(String fileBg) {
        this.fileBg = fileBg;
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCreatetime() {
        return this.createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getDefaultBg() {
        return this.defaultBg;
    }

    public void setDefaultBg(String defaultBg) {
        this.defaultBg = defaultBg;
    }

    public String getDefaultBgBg() {
        return this.defaultBgBg;
    }

    public void setDefaultBgBg(String defaultBgBg) {
        this.defaultBgBg = defaultBgBg;
    }

    public int getDefaultWidgetPosition() {
        return this.defaultWidgetPosition;
    }

    public void setDefaultWidgetPosition(int defaultWidgetPosition) {
        this.defaultWidgetPosition = defaultWidgetPosition;
    }

    public String getPositionStr() {
        return this.positionStr;
    }

    public void setPositionStr(String positionStr) {
        this.positionStr = positionStr;
    }

    public int getPathStatus() {
        return this.pathStatus;
    }

    public void setPathStatus(int pathStatus) {
        this.pathStatus = pathStatus;
    }

    public String getPicFolderPath() {
        return this.picFolderPath;
    }

    public void setPicFolderPath(String picFolderPath) {
        this.picFolderPath = picFolderPath;
    }

}
