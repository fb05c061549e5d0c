/*
 * NO_WRAP keeps the Base64 output on a single line, without line breaks.
 */
package com.pellanex.sdk.utils;

import android.util.Base64;

public class Base64Tools {

    public static String encodeToString(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
