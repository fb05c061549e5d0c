/*
 * Holds one contact with an id, name, phone number, an integer selection status and a delete flag,
 * with no logic beyond getters and setters.
 */
package com.yc.pedometer.info;

public class SosCallInfo {

    private int sosCallId;
    private String name;
    private String phone;
    /**
     * A new entry starts unselected; the field is a plain int, so values other than the two
     * constants below are not rejected.
     */
    private int selectStatus = SELECT_STATUS_NO;
    public static final int SELECT_STATUS_NO = 0;
    public static final int SELECT_STATUS_YES = 1;
    /**
     * Starts false and changes only through setDelete.
     */
    private boolean isDelete=false;

    public SosCallInfo() {
    }

    /**
     * Leaves the id at 0 and the status at SELECT_STATUS_NO.
     */
    public SosCallInfo(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public SosCallInfo(int sosCallId, String name, String phone, int selectStatus) {
        this.sosCallId = sosCallId;
        this.name = name;
        this.phone = phone;
        this.selectStatus = selectStatus;
    }

    public int getSosCallId() {
        return sosCallId;
    }

    public void setSosCallId(int sosCallId) {
        this.sosCallId = sosCallId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(int selectStatus) {
        this.selectStatus = selectStatus;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }
}
