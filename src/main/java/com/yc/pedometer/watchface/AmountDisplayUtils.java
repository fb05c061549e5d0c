/*
 * Formats the amount of a PriceDetailInfo as text, with its currency symbol in front and always
 * two decimal places.
 */
package com.yc.pedometer.watchface;

import com.yc.pedometer.watchface.result.PriceDetailInfo;

import java.text.DecimalFormat;

public class AmountDisplayUtils {

    public static String amountDisplay(PriceDetailInfo priceDetailInfo) {
        // The currency symbol becomes a literal prefix of the pattern, so symbol "¥" and amount
        // 3.5 give "¥3.50". DecimalFormat rounds half-even by default.
        DecimalFormat myFormatter = new DecimalFormat(priceDetailInfo.getCurrencySym()+"0.00");
        String amountStr =  myFormatter.format(priceDetailInfo.getAmount());
        return amountStr;
    }

    public static String amountDisplay1(PriceDetailInfo priceDetailInfo) {
        DecimalFormat myFormatter = new DecimalFormat("0.00");
        String amountStr =  myFormatter.format(priceDetailInfo.getAmount());
        // The number is formatted on its own first, so 3.5 becomes "3.50", and only then is the
        // symbol put in front through String.format.
        return String.format(priceDetailInfo.getCurrencySym()+"%s",amountStr);
    }
}
