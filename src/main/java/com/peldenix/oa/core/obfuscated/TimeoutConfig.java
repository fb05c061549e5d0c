package com.peldenix.oa.core.obfuscated;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Global timeout configuration.
 *
 * <p>Default timeout: 60s.
 */
public final class TimeoutConfig {

    /**
     * A shared, mutable default in milliseconds: 60000 is 60 seconds.
     */
    public static final AtomicLong defaultTimeoutMillis = new AtomicLong(60000L);

}
