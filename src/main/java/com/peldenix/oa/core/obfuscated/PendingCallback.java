package com.peldenix.oa.core.obfuscated;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PendingCallback {

    public boolean closed;
    public int count;
    public boolean completed;
    public Function0<Unit> onComplete;
    /**
     * The fields above are neither volatile nor atomic, so cross-thread access needs this lock.
     */
    public final Object lock = new Object();

}
