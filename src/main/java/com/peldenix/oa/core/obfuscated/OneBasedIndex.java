/*
 * Converts a one-based index to zero-based; zero throws NullPointerException through throw null.
 */
package com.peldenix.oa.core.obfuscated;

public final class OneBasedIndex {
    public static int toZeroBased(int index) {
        if (index == 0) {
            throw null;
        }
        return index - 1;
    }
}
