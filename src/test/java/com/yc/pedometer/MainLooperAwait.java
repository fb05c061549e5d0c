package com.yc.pedometer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** For the tests that wait on the backend's answers: the main looper runs until done holds, which it must within the time given. */
public final class MainLooperAwait {
    private MainLooperAwait() {
    }

    public static void await(long millis, BooleanSupplier done) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
