/*
 * Constants for the watch face order flow: intent extra keys, state codes for order payment and
 * refunds, payment type codes and currency codes.
 */
package com.yc.pedometer.watchface;

public class OrderConstant {
    public static final String TAG = "OrderConstant";

    public static final String INTENT_WATCH_FACE_INFO_KEY = "intent_watch_face_info_key";

    public static final String CLASS_NAME_KEY = "class_name_key";
    public static final String CLASS_ID_KEY = "class_id_key";

    public static final int PAY_STATE_WAIT = 0;
    public static final int PAY_STATE_PAID = 1;
    public static final int PAY_STATE_CANCELLED = 2;

    /**
     * The state codes are not declared in numeric order: 3 means being refunded and 4 means
     * refunded.
     */
    public static final int PAY_STATE_REFUNDED = 4;
    public static final int PAY_STATE_BEING_REFUNDED = 3;
    public static final int PAY_STATE_REFUND_EXCEPTION = 5;
    public static final int PAY_STATE_REFUND_CLOSE = 6;


    public static final int PAY_TYPE_WECHAT = 1;
    public static final int PAY_TYPE_ALIPAY = 2;


    public static final String CNY = "CNY";
    public static final String USD = "USD";
}
