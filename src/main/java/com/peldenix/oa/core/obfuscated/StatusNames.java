/*
 * Names status codes 1, 2 and 3 as COMPLETED, ERROR and RELEASED; any other value returns the text
 * null, not a null reference.
 */
package com.peldenix.oa.core.obfuscated;

public final class StatusNames {

    public static String statusName(int status) {
        if (status == 1) {
            return "COMPLETED";
        }
        if (status == 2) {
            return "ERROR";
        }
        if (status == 3) {
            return "RELEASED";
        }
        return "null";
    }
}
