/*
 * Holds the out_trade_no, trade_no and total_amount values of an app-pay response as plain text.
 * Fields and accessors keep the underscore form of those keys, and total_amount stays a String, so
 * no rounding happens here.
 */
package com.yc.pedometer.watchface.bean;

public class AlipayTradeAppPayResponse {
    private String out_trade_no;
    private String trade_no;
    private String total_amount;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

}
