/*
 * Runs one unary gRPC call on a channel leased from ChannelPool for host and port. The stub is
 * built per call with auth metadata and the default deadline, and the lease is returned once the
 * future settles or the call fails to start. Results always reach the callback through
 * dispatchResult, which prefers callbackExecutor and falls back to the current thread. When pooled
 * is false, each release also shuts down the endpoint's pool if it is neither active nor claimed.
 * CallResult is a separate success/failure type.
 */
package com.peldenix.oa.core.obfuscated

import com.peldenix.oa.core.persistence.logging.AFLogger
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import io.grpc.ManagedChannel
import io.grpc.stub.AbstractFutureStub
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit

/**
 * 一元 gRPC 调用器：从通道池租用通道发起调用，结束后归还租约，并在回调执行器上派发结果。
 */
internal class UnaryGrpcCaller(
    val host: String,
    val port: Int,
    private val pooled: Boolean,
    private val callbackExecutor: ExecutorService,
) {
    /**
     * There are three exits, each ending in one dispatchResult: acquiring the lease throws;
     * building or invoking the stub throws, after which the lease is returned first; or the future
     * completes through UnaryCallback.
     */
    fun <S : AbstractFutureStub<S>, R> callUnary(
        stubFactory: (ManagedChannel) -> S,
        invoke: (S) -> ListenableFuture<R>,
        callback: (Result<R>) -> Unit,
        options: RepoCallOptions,
    ) {
        // The deadline is applied only after a channel is leased, and TimeoutConfig is read again
        // on every call.
        val boundCall: (ManagedChannel) -> ListenableFuture<R> = { channel ->
            val boundStub = stubFactory(channel)
                .withInterceptors(
                    AuthMetadataInterceptor(
                        options.language,
                        options.agentCode,
                        options.authorization,
                    )
                )
                .withDeadlineAfter(TimeoutConfig.defaultTimeoutMillis.get(), TimeUnit.MILLISECONDS)
            invoke(boundStub)
        }

        val lease = try {
            acquireLease()
        } catch (throwable: Throwable) {
            dispatchResult(callback, Result.failure(throwable))
            return
        }

        val future = try {
            boundCall(lease.channel)
        } catch (throwable: Throwable) {
            try {
                releaseLease(lease)
            } catch (releaseThrowable: Throwable) {
                AFLogger.e("OA", "Failed to release unary channel lease", releaseThrowable)
            }
            dispatchResult(callback, Result.failure(throwable))
            return
        }

        // directExecutor runs UnaryCallback on the thread that completes the future; only the user
        // callback moves to callbackExecutor.
        Futures.addCallback(
            future,
            UnaryCallback(
                caller = this,
                lease = lease,
                callback = callback
            ),
            MoreExecutors.directExecutor()
        )
    }

    /**
     * Also called by UnaryCallback. Exceptions from the callback are logged and never propagated.
     * If execute throws, for example after the executor is shut down, the callback runs on the
     * current thread instead.
     */
    fun <R> dispatchResult(callback: (Result<R>) -> Unit, result: Result<R>) {
        try {
            callbackExecutor.execute {
                try {
                    callback(result)
                } catch (throwable: Throwable) {
                    AFLogger.e("OA", "Unary callback threw an exception", throwable)
                }
            }
        } catch (executorThrowable: Throwable) {
            AFLogger.e("OA", "Unary callback executor failed; using the completion thread", executorThrowable)
            try {
                callback(result)
            } catch (callbackThrowable: Throwable) {
                AFLogger.e("OA", "Unary callback threw an exception", callbackThrowable)
            }
        }
    }

    private fun acquireLease(): ChannelPool.ChannelLease {
        return ChannelPool.acquireChannel(port, host)
    }

    /**
     * Public so that UnaryCallback can return leases through it.
     */
    fun releaseLease(lease: ChannelPool.ChannelLease) {
        ChannelPool.releaseChannelAt(host, port, lease)
        if (!pooled) {
            discardInactivePool()
        }
    }

    // 端点不是当前活跃端点且池中没有被占用的通道时，关闭该端点的通道池
    private fun discardInactivePool() {
        // Holding the ChannelPool monitor keeps the check and the shutdown together. For host "h"
        // and port 443 the key is "h:443", and that pool survives while it is the active endpoint
        // or any of its channels has claims above 0.
        synchronized(ChannelPool) {
            val endpointKey = "$host:$port"
            if (ChannelPool.activeEndpoint == endpointKey) return
            if (ChannelPool.pools[endpointKey]?.any { it.claims > 0 } == true) {
                return
            }
            ChannelPool.shutdownInvalidated(endpointKey)
            AFLogger.d("OA", "discardInactivePool: $endpointKey")
        }
    }

}

/**
 * 调用结果：成功时携带端点和配置，失败时携带错误码和消息。
 */
internal sealed class CallResult {
    data class Success(val endpoint: ServiceEndpoint, val config: RuntimeConfigStore.RuntimeConfig) : CallResult()
    data class Failure(val code: Int, val message: String) : CallResult()
}
