/*
 * Wraps one AtomicBoolean, initially false, that threads can share.
 */
package com.peldenix.oa.core.obfuscated;

import java.util.concurrent.atomic.AtomicBoolean;

public final class StopFlag {

    public final AtomicBoolean stopped = new AtomicBoolean(false);

}
