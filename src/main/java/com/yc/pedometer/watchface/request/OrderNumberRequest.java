package com.yc.pedometer.watchface.request;

/**
 * A base order request plus one orderNumber, which the one-argument constructor sets. The
 * no-argument form leaves it null until setOrderNumber is called.
 */
public class OrderNumberRequest extends BaseOrderRequest {
    private String orderNumber;

    public OrderNumberRequest() {
    }

    public OrderNumberRequest(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

}
