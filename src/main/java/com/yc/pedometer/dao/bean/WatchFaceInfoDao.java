package com.yc.pedometer.dao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

@Entity
public class WatchFaceInfoDao {

    @Id(autoincrement = true)
    private Long autoincrementId;
    @Unique
    private String id;
    private String bleID;
    private String title;
    private String preview;
    private String capacity;
    private String download_num;
    private String shape;
    private String classId;
    private String resource;
    private String resourceBg;
    private int useOf;
    private int payState;
    private int boughtState;
    private int collectState;
    private int syncState;
    private String priceDetailStr;
    private String positionStr;

    @Generated
    public WatchFaceInfoDao(Long autoincrementId, String id, String bleID, String title, String preview, String capacity, String download_num, String shape, String classId, String resource, String resourceBg, int useOf, int payState, int boughtState, int collectState, int syncState, String priceDetailStr, String positionStr) {
        this.autoincrementId = autoincrementId;
        this.id = id;
        this.bleID = bleID;
        this.title = title;
        this.preview = preview;
        this.capacity = capacity;
        this.download_num = download_num;
        this.shape = shape;
        this.classId = classId;
        this.resource = resource;
        this.resourceBg = resourceBg;
        this.useOf = useOf;
        this.payState = payState;
        this.boughtState = boughtState;
        this.collectState = collectState;
        this.syncState = syncState;
        this.priceDetailStr = priceDetailStr;
        this.positionStr = positionStr;
    }

    @Generated
    public WatchFaceInfoDao() {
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

    public String getBleID() {
        return this.bleID;
    }

    public void setBleID(String bleID) {
        this.bleID = bleID;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPreview() {
        return this.preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getCapacity() {
        return this.capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getDownload_num() {
        return this.download_num;
    }

    public void setDownload_num(String download_num) {
        this.download_num = download_num;
    }

    public String getShape() {
        return this.shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public String getClassId() {
        return this.classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getResource() {
        return this.resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getResourceBg() {
        return this.resourceBg;
    }

    public void setResourceBg(String resourceBg) {
        this.resourceBg = resourceBg;
    }

    public int getUseOf() {
        return this.useOf;
    }

    public void setUseOf(int useOf) {
        this.useOf = useOf;
    }

    public int getPayState() {
        return this.payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public int getBoughtState() {
        return this.boughtState;
    }

    public void setBoughtState(int boughtState) {
        this.boughtState = boughtState;
    }

    public int getCollectState() {
        return this.collectState;
    }

    public void setCollectState(int collectState) {
        this.collectState = collectState;
    }

    public int getSyncState() {
        return this.syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public String getPriceDetailStr() {
        return this.priceDetailStr;
    }

    public void setPriceDetailStr(String priceDetailStr) {
        this.priceDetailStr = priceDetailStr;
    }

    public String getPositionStr() {
        return this.positionStr;
    }

    public void setPositionStr(String positionStr) {
        this.positionStr = positionStr;
    }

}
