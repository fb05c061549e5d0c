/*
 * Holds a window length, 2000 ms unless given, and an insertion-ordered map from string keys to
 * Long values, empty at construction.
 */
package com.peldenix.oa.core.obfuscated;

import java.util.LinkedHashMap;

public final class ExpiryCache {

    private static final long DEFAULT_TTL_MS = 2000L;

    public final long windowMillis;
    public final LinkedHashMap<String, Long> lastSeen;

    public ExpiryCache() {
        this(DEFAULT_TTL_MS);
    }

    public ExpiryCache(long ttlMillis) {
        this.windowMillis = ttlMillis;
        lastSeen = new LinkedHashMap<>();
    }

}
