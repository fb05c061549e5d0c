package com.yc.pedometer.watchface.request;

/**
 * Adds watchID, currency, amount and payType to the base order fields. The inherited toString
 * emits all of them together as one JSON object.
 */
public class CreateOrderRequest extends BaseOrderRequest {
    private String watchID;
    private String currency;
    /**
     * amount is a float, so a value such as 0.1 is stored approximately; payType reads 0 until
     * set.
     */
    private float amount;
    private int payType;

    public String getWatchID() {
        return watchID;
    }

    public void setWatchID(String watchID) {
        this.watchID = watchID;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

}
