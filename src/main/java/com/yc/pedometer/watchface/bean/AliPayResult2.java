/*
 * Holds one app-pay response object from a payment result, which callers read and replace only
 * through the getter and setter.
 */
package com.yc.pedometer.watchface.bean;

public class AliPayResult2 {

    private AlipayTradeAppPayResponse alipay_trade_app_pay_response;

    public AlipayTradeAppPayResponse getAlipayTradeAppPayResponse() {
        return alipay_trade_app_pay_response;
    }

    public void setAlipayTradeAppPayResponse(AlipayTradeAppPayResponse alipay_trade_app_pay_response) {
        this.alipay_trade_app_pay_response = alipay_trade_app_pay_response;
    }
}
