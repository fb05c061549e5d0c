/*
 * Moves a gRPC channel toward READY and reports the outcome through
 * ChannelReadinessWaiter.completeOnce, passing null on success or a Throwable on failure. A run
 * that finds the channel idle, connecting or in transient failure registers this same instance
 * with notifyWhenStateChanged, so the channel calls run again on its next transition. The
 * cancelled flag, timeout future and callback come from the creator and are handed unchanged to
 * every completeOnce call.
 */
package com.peldenix.oa.core.obfuscated;

import io.grpc.ConnectivityState;
import io.grpc.ManagedChannel;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import com.peldenix.oa.core.obfuscated.ChannelPool.ReadinessCallback;
import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Waits for a {@link ManagedChannel} to reach {@link ConnectivityState#READY}.
 *
 * <p>While the channel is idle, connecting, or in transient failure, the watcher registers
 * itself to run again on the next state change.
 */
public final class ChannelReadyWatcher implements Runnable {

    public final AtomicBoolean cancelled;
    public final ManagedChannel channel;
    public final AtomicReference<ScheduledFuture<?>> timeoutFuture;
    public final Function1<Result<Unit>, Unit> callback;

    public ChannelReadyWatcher(
            AtomicBoolean cancelled,
            ManagedChannel channel,
            AtomicReference timeoutFuture,
            ReadinessCallback callback
    ) {
        this.cancelled = cancelled;
        this.channel = channel;
        this.timeoutFuture = timeoutFuture;
        // The cast through raw Function1 is checked at runtime only against Function1; the generic
        // argument types are not checked.
        this.callback = (Function1<Result<Unit>, Unit>) (Function1) callback;
    }

    @Override
    public final void run() {
        // A set flag makes a queued state-change callback return without touching the channel.
        if (cancelled.get()) {
            return;
        }

        ConnectivityState state;
        try {
            // Passing true asks an idle channel to start connecting; a throw here is reported as
            // the failure.
            state = channel.getState(true);
        } catch (Throwable t) {
            ChannelReadinessWaiter.completeOnce(cancelled, timeoutFuture, callback, t);
            return;
        }
        if (state == ConnectivityState.READY) {
            ChannelReadinessWaiter.completeOnce(cancelled, timeoutFuture, callback, null);
            return;
        }
        if (state == ConnectivityState.SHUTDOWN) {
            ChannelReadinessWaiter.completeOnce(cancelled, timeoutFuture, callback, (new IllegalStateException("gRPC channel failed to become ready: state=" + state)));
            return;
        }
        if (state == ConnectivityState.IDLE
                || state == ConnectivityState.CONNECTING
                || state == ConnectivityState.TRANSIENT_FAILURE) {
            try {
                channel.notifyWhenStateChanged(state, this);
            } catch (Throwable t) {
                ChannelReadinessWaiter.completeOnce(cancelled, timeoutFuture, callback, t);
            }
            return;
        }
        // Any state not matched above, including null, ends with a failure instead of waiting.
        ChannelReadinessWaiter.completeOnce(cancelled, timeoutFuture, callback, (new IllegalStateException("gRPC channel returned an unknown state")));
    }
}
