package com.yc.pedometer.watchface.bean;

import com.yc.pedometer.watchface.result.PriceDetailInfo;

import java.util.List;

/**
 * One watch face entry: ids, title, preview, resource and background resource, shape and class,
 * capacity and download count, price details, the int states useOf, payState, boughtState,
 * collectState and syncState, and a select flag. It is a mutable holder with no logic; every
 * getter returns exactly what the matching setter stored.
 */
public class WatchFaceInfoBean {
    private String id;
    private String bleID;
    private String title;
    private String preview;
    /**
     * capacity, download_num and shape are Strings, so callers must parse them before comparing
     * numbers. A null or non-numeric value fails at that parse, not here.
     */
    private String capacity;
    private String download_num;
    private String shape;
    private String classId;
    private String resource;
    private String resourceBg;
    /**
     * The int states read 0 until set, and this class defines no constants for their values.
     */
    private int useOf;
    /**
     * Kept by reference and may be null; each PriceDetailInfo holds one amount with its currency
     * and currency symbol.
     */
    private List<PriceDetailInfo> priceDetail;
    private int payState;
    private int boughtState;
    private int collectState;
    private int syncState;
    /**
     * Its accessor is getSelect rather than isSelect, so tools that look for the usual boolean
     * accessor name will not find it.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBleID() {
        return bleID;
    }

    public void setBleID(String bleID) {
        this.bleID = bleID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getDownload_num() {
        return download_num;
    }

    public void setDownload_num(String download_num) {
        this.download_num = download_num;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getResourceBg() {
        return resourceBg;
    }

    public void setResourceBg(String resourceBg) {
        this.resourceBg = resourceBg;
    }

    public int getUseOf() {
        return useOf;
    }

    public void setUseOf(int useOf) {
        this.useOf = useOf;
    }

    public List<PriceDetailInfo> getPriceDetail() {
        return priceDetail;
    }

    public void setPriceDetail(List<PriceDetailInfo> priceDetail) {
        this.priceDetail = priceDetail;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public int getBoughtState() {
        return boughtState;
    }

    public void setBoughtState(int boughtState) {
        this.boughtState = boughtState;
    }

    public int getCollectState() {
        return collectState;
    }

    public void setCollectState(int collectState) {
        this.collectState = collectState;
    }

    public int getSyncState() {
        return syncState;
    }

    public void setSyncState(int syncState) {
        this.syncState = syncState;
    }

    public boolean getSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
