/*
 * Order-number request that also carries a payment type as an integer.
 */
package com.yc.pedometer.watchface.request;

public class UpdateOrderRequest extends OrderNumberRequest {

    private int payType;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
