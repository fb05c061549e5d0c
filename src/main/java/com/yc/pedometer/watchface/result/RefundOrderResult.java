package com.yc.pedometer.watchface.result;

/**
 * Pairs an orderNumber with a refundOrderId, both plain strings; QueryRefundOrderRequest carries a
 * refundOrderId field of the same name.
 */
public class RefundOrderResult {
    private String orderNumber;
    private String refundOrderId;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getRefundOrderId() {
        return refundOrderId;
    }

    public void setRefundOrderId(String refundOrderId) {
        this.refundOrderId = refundOrderId;
    }

}
