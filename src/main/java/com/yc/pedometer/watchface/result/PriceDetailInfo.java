package com.yc.pedometer.watchface.result;

/**
 * One price option: a float amount with a currency and a currency symbol string. WatchFaceInfoBean
 * holds a list of these in its price details.
 */
public class PriceDetailInfo {
    private float amount;
    private String currency;
    private String currencySym;

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrencySym() {
        return currencySym;
    }

    public void setCurrencySym(String currencySym) {
        this.currencySym = currencySym;
    }

}
