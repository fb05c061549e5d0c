/*
 * Holds two flags, a counter and a pending Function0, plus a lock object for callers to
 * synchronize on.
 */
package com.peldenix.oa.core.obfuscated;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PendingCallback {

    public boolean immediateDone;
    public int activeDeliveries;
    public boolean completed;
    public Function0<Unit> pendingTerminal;
    public final Object lock = new Object();

}
