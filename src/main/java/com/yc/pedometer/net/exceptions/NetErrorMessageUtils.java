/*
 * Gives a message string for a network error code; the one-argument overload fetches the
 * application Context from MyApplication and delegates to the two-argument one.
 */
package com.yc.pedometer.net.exceptions;

import android.content.Context;

import com.yc.pedometer.MyApplication;

public class NetErrorMessageUtils {

    public static String getNetErrorMessage(int errorCode) {
        return getNetErrorMessage(MyApplication.getContext(), errorCode);
    }

    public static String getNetErrorMessage(Context context, int errorCode) {
        String netErrorMessage = "";
        return netErrorMessage;
    }
}
