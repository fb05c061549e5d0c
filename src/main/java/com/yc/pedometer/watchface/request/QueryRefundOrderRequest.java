package com.yc.pedometer.watchface.request;

/**
 * A base order request plus a refundOrderId; it is null until set and appears in the toString JSON
 * only after that.
 */
public class QueryRefundOrderRequest extends BaseOrderRequest {
    private String refundOrderId;

    public String getRefundOrderId() {
        return refundOrderId;
    }

    public void setRefundOrderId(String refundOrderId) {
        this.refundOrderId = refundOrderId;
    }

}
