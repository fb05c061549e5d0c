package com.yc.pedometer.watchface.result;

/**
 * One order's number and its int status. The status reads 0 until set, and this class defines no
 * names for its values.
 */
public class BaseOrderResult {
    private String orderNumber;
    private int orderStatus;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

}
