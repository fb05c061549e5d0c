/*
 * Pools gRPC channels per "host:port" key and hands out counted leases on them, with a pre-warm
 * path for hosts on the service port. preWarm reserves a holder through a claim and returns a
 * PreWarmLease. activatePreWarmed redeems that lease and makes its pool the active endpoint;
 * discardPreWarmed drops it. acquireChannel and acquirePreWarmed raise a holder's active stream
 * count and releaseChannel lowers it, closing invalidated holders that reach zero and trimming
 * surplus idle ones. Every public method except acquireWhenReady is synchronized on this object,
 * so pools, leases and claims change under one lock.
 */
package com.peldenix.oa.core.obfuscated

import com.peldenix.oa.core.persistence.logging.AFLogger
import io.grpc.ManagedChannel
import io.grpc.ManagedChannelBuilder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * 简单连接池管理，按 host:port 复用 gRPC Channel。
 */
internal object ChannelPool {
    /**
     * One pooled channel: activeStreams counts handed-out ChannelLeases not yet released, and
     * claims counts unredeemed pre-warm leases, which keep shutdownInvalidated from invalidating
     * the holder.
     */
    internal data class ChannelHolder(
        val key: String,
        val channel: ManagedChannel,
        val activeStreams: AtomicInteger,
        var invalidated: Boolean,
        var claims: Int
    )
    /**
     * Data-class equality matters here: a lease is accepted only while an equal entry is still in
     * the leases map under its id.
     */
    data class PreWarmLease(
        val id: Long,
        val poolKey: String,
        val holderKey: String
    )
    data class ChannelLease(
        val key: String,
        val channel: ManagedChannel
    )
    /**
     * Lists of holders keyed by "host:port"; holder keys extend that with "#id".
     */
    internal val pools = ConcurrentHashMap<String, MutableList<ChannelHolder>>()
    private val channelSeq = AtomicLong(0)
    private val activationSeq = AtomicLong(0)
    private val leaseSeq = AtomicLong(0)
    private val readinessWaiter = ChannelReadinessWaiter()
    /**
     * Outstanding pre-warm leases by id; an entry leaves the map once its lease is redeemed.
     */
    private val leases = linkedMapOf<Long, PreWarmLease>()
    /**
     * Pool key of the most recent activation; when it changes, the previous endpoint's pool is
     * invalidated.
     */
    internal var activeEndpoint: String? = null
    internal var activationId: Long? = null

    @Synchronized
    fun preWarm(host: String): PreWarmLease {
        val poolKey = "$host:${Endpoint.SERVICE_PORT}"
        val holders = pools.getOrPut(poolKey) { mutableListOf() }

        // Prunes the pool first: holders already shut down or terminated go, and invalidated
        // holders with no active streams are shut down and dropped.
        holders.removeIf { holder ->
            val dead = holder.channel.isShutdown || holder.channel.isTerminated
            if (!dead && holder.invalidated && holder.activeStreams.get() == 0) {
                try {
                    holder.channel.shutdown()
                } catch (_: Exception) {
                }
                return@removeIf true
            }
            dead
        }

        // Reuses the first valid holder, so repeated pre-warms of one host share a channel and
        // each adds a claim.
        val holder = holders.firstOrNull { !it.invalidated } ?: createHolder(host, Endpoint.SERVICE_PORT, poolKey).also {
            holders.add(it)
        }
        holder.claims++
        val lease = PreWarmLease(
            id = leaseSeq.incrementAndGet(),
            poolKey = poolKey,
            holderKey = holder.key
        )
        leases[lease.id] = lease
        AFLogger.d("OA", "preWarm: channel created for $poolKey")
        return lease
    }

    /**
     * Returns null for a stale or repeated lease. If the holder has already left the pool, the
     * lease still counts as redeemed but no claim is released.
     */
    private fun redeemLease(lease: PreWarmLease): PreWarmLease? {
        val activeLease = leases[lease.id]
        if (activeLease != lease) {
            return null
        }
        leases.remove(lease.id)
        val holder = pools[activeLease.poolKey]
            ?.firstOrNull { it.key == activeLease.holderKey }
            ?: return activeLease
        check(holder.claims > 0) { "Pre-warm claim underflow" }
        holder.claims--
        return activeLease
    }

    /**
     * Unlike preWarm, this takes an explicit port, and it leaves claims untouched, so it does not
     * affect invalidation.
     */
    @Synchronized
    fun acquireChannel(port: Int, host: String): ChannelLease {
        val poolKey = "$host:$port"
        val holders = pools.getOrPut(poolKey) {
            mutableListOf()
        }
        holders.removeIf { holder ->
            val dead = holder.channel.isShutdown || holder.channel.isTerminated
            if (!dead && holder.invalidated && holder.activeStreams.get() == 0) {
                try {
                    holder.channel.shutdown()
                } catch (_: Exception) {
                }
                return@removeIf true
            }
            dead
        }

        // On an empty or fully invalidated pool, one fresh holder is created so there is always a
        // target.
        var availableHolders = holders.filterNot { it.invalidated }
        if (availableHolders.isEmpty()) {
            holders.add(createHolder(host, port, poolKey))
            availableHolders = holders.filterNot { it.invalidated }
        }

        // Load balancing: with two valid holders at 10 and 12 streams, the target has 10, which is
        // at least 10, and 2 is less than 3, so a third channel is created; once three exist, the
        // least busy one takes the stream regardless of its load.
        val target = requireNotNull(availableHolders.minByOrNull { it.activeStreams.get() })
        // 最空闲的 Channel 已有 10 个活动流且池中少于 3 个可用 Channel 时新建一个
        val selected =
            if (target.activeStreams.get() >= 10 && availableHolders.size < 3) {
                createHolder(host, port, poolKey).also { holders.add(it) }
            } else {
                target
            }

        // Each call adds one stream; the caller must pass the returned lease to releaseChannel or
        // releaseChannelAt to undo it.
        selected.activeStreams.incrementAndGet()
        AFLogger.d("OA", "acquireChannel key=${selected.key}, active=${selected.activeStreams.get()}, poolSize=${holders.size}")
        return ChannelLease(selected.key, selected.channel)
    }

    @Synchronized
    fun activatePreWarmed(preWarmLease: PreWarmLease): Long {
        val activeLease = leases[preWarmLease.id]
        if (activeLease != preWarmLease) {
            throw IllegalStateException("Pre-warm lease is no longer active")
        }
        val poolKey = activeLease.poolKey
        val holder = pools[poolKey]?.firstOrNull { it.key == activeLease.holderKey }
            ?: throw IllegalStateException("Pre-warmed channel is no longer available")
        // Checks run before redeeming, so a rejected call leaves the lease and its claim in place.
        if (
            holder.invalidated ||
            holder.channel.isShutdown ||
            holder.channel.isTerminated
        ) {
            throw IllegalStateException("Pre-warmed channel is no longer reusable")
        }
        if (redeemLease(preWarmLease) == null) {
            throw IllegalStateException("Pre-warm lease is no longer active")
        }
        val previousEndpoint = activeEndpoint
        val currentActivationId = activationSeq.incrementAndGet()
        activeEndpoint = poolKey
        activationId = currentActivationId
        // Activating on a new pool invalidates the old one; holders still claimed by other
        // pre-warm leases survive.
        if (previousEndpoint != null && previousEndpoint != poolKey) {
            shutdownInvalidated(previousEndpoint)
        }
        AFLogger.d("OA", "activatePreWarmed: active endpoint is $poolKey")
        return currentActivationId
    }

    /**
     * Leaves the lease and claim as they are, so the same lease can still be activated or
     * discarded afterwards.
     */
    @Synchronized
    fun acquirePreWarmed(preWarmLease: PreWarmLease): ChannelLease {
        val activeLease = leases[preWarmLease.id]
        if (activeLease != preWarmLease) {
            throw IllegalStateException("Pre-warm lease is no longer active")
        }
        val holder = pools[activeLease.poolKey]?.firstOrNull { it.key == activeLease.holderKey }
            ?: throw IllegalStateException("Pre-warmed channel is no longer available")
        if (
            holder.invalidated ||
            holder.channel.isShutdown ||
            holder.channel.isTerminated
        ) {
            throw IllegalStateException("Pre-warmed channel is no longer reusable")
        }
        holder.activeStreams.incrementAndGet()
        return ChannelLease(holder.key, holder.channel)
    }

    /**
     * Not synchronized, since the readiness wait runs outside the lock; only the nested acquire
     * and release calls take it.
     */
    fun acquireWhenReady(
        preWarmLease: PreWarmLease,
        timeoutMs: Long,
        callback: (Result<Unit>) -> Unit
    ) {
        // If the lease cannot be used, the callback gets the failure and no stream is held.
        val channelLease = try {
            acquirePreWarmed(preWarmLease)
        } catch (error: Throwable) {
            runCatching { callback(Result.failure(error)) }
                .onFailure { AFLogger.e("OA", "Channel readiness callback failed", it) }
            return
        }
        // ReadinessCallback releases the stream taken above when it is invoked.
        try {
            readinessWaiter.awaitReady(
                channel = channelLease.channel,
                timeoutMs = timeoutMs,
                callback = ReadinessCallback(preWarmLease, channelLease, callback)
            )
        } catch (error: Throwable) {
            // If starting the wait throws, the stream is released here instead. A failure of that
            // release is reported in place of the original error.
            val release = runCatching { releaseChannel(preWarmLease.poolKey, channelLease) }
            val releaseError = release.exceptionOrNull()
            runCatching {
                callback(Result.failure(releaseError ?: error))
            }.onFailure {
                AFLogger.e("OA", "Channel readiness callback failed", it)
            }
        }
    }

    /**
     * Ignores stale leases. The pool stays open while it is the active endpoint or any holder
     * still has claims.
     */
    @Synchronized
    fun discardPreWarmed(preWarmLease: PreWarmLease) {
        val activeLease = redeemLease(preWarmLease) ?: return
        val poolKey = activeLease.poolKey
        val remainingClaim = pools[poolKey]?.any { it.claims > 0 } == true
        if (activeEndpoint != poolKey && !remainingClaim) {
            shutdownInvalidated(poolKey)
        }
        AFLogger.d("OA", "discardPreWarmed: $poolKey")
    }

    @Synchronized
    fun discardActivatedIfCurrent(activationId: Long, host: String) {
        val poolKey = "$host:${Endpoint.SERVICE_PORT}"
        // Stale activation ids are ignored, so a late discard cannot close an endpoint that a
        // newer activation now owns.
        if (activeEndpoint != poolKey || this.activationId != activationId) return
        activeEndpoint = null
        this.activationId = null
        shutdownInvalidated(poolKey)
        AFLogger.d("OA", "discardActivatedIfCurrent: $poolKey, activationId=$activationId")
    }

    /**
     * 将没有预热占用的 Channel 标记为失效，并立即关闭其中没有活动流的。
     */
    internal fun shutdownInvalidated(poolKey: String) {
        // Not synchronized itself; all shown callers hold the object lock.
        val holders = pools[poolKey] ?: return
        val iterator = holders.iterator()
        while (iterator.hasNext()) {
            val holder = iterator.next()
            if (holder.claims > 0) {
                continue
            }
            holder.invalidated = true
            // Invalidated holders with streams stay listed until releaseChannel brings them to
            // zero and closes them.
            if (holder.activeStreams.get() != 0) continue
            iterator.remove()
            try {
                holder.channel.shutdown()
            } catch (_: Exception) {
            }
        }
        if (holders.isEmpty()) {
            pools.remove(poolKey)
        }
    }

    /**
     * Silently ignores unknown pools or holders. The compare-and-set loop clamps the count at
     * zero, so an extra release cannot make it negative.
     */
    @Synchronized
    fun releaseChannel(key: String, lease: ChannelLease) {
        val holders = pools[key] ?: return
        val holder = holders.firstOrNull { it.key == lease.key } ?: return
        while (true) {
            val current = holder.activeStreams.get()
            val updated = if (current > 0) current - 1 else 0
            if (holder.activeStreams.compareAndSet(current, updated)) {
                AFLogger.d("OA", "releaseChannel key=${holder.key}, active=$updated, poolSize=${holders.size}")
                if (holder.invalidated && updated == 0) {
                    holders.remove(holder)
                    try {
                        holder.channel.shutdown()
                    } catch (_: Exception) {
                    }
                    if (holders.isEmpty()) {
                        pools.remove(key)
                    }
                    AFLogger.d("OA", "releaseChannel closed invalidated key=${holder.key}, poolSize=${holders.size}")
                    return
                }
                // Trimming keeps at most one valid holder besides busy or claimed ones: with three
                // valid, unclaimed, idle holders, toRemove is 2, leaving one.
                val activeHolders = holders.filterNot { it.invalidated }
                val idleHolders = activeHolders.filter { it.claims == 0 }
                val toRemove = (activeHolders.size - 1).coerceAtLeast(0)
                if (toRemove > 0) {
                    idleHolders
                        .filter { it.activeStreams.get() == 0 }
                        .take(toRemove)
                        .forEach { idle ->
                            holders.remove(idle)
                            try {
                                idle.channel.shutdown()
                            } catch (_: Exception) {
                            }
                            AFLogger.d("OA", "trimIdleChannels removed key=${idle.key}")
                        }
                    if (holders.isEmpty()) {
                        pools.remove(key)
                    }
                }
                return
            }
        }
    }

    /**
     * A null lease is accepted so callers can release unconditionally.
     */
    @Synchronized
    fun releaseChannelAt(host: String, port: Int, lease: ChannelLease?) {
        if (lease == null) return
        val poolKey = "$host:$port"
        releaseChannel(poolKey, lease)
    }

    private fun createHolder(host: String, port: Int, poolKey: String): ChannelHolder {
        val id = channelSeq.getAndIncrement()
        // channelSeq starts at 0, so pool "a:50" gets holders "a:50#0", "a:50#1" and so on, unique
        // across all pools.
        val key = "$poolKey#$id"
        val channel =
            ManagedChannelBuilder
                .forAddress(host, port)
                .useTransportSecurity()
                .maxInboundMessageSize(10 * 1024 * 1024)
                .keepAliveTime(30, TimeUnit.SECONDS)
                .keepAliveTimeout(10, TimeUnit.SECONDS)
                .keepAliveWithoutCalls(true)
                .idleTimeout(30, TimeUnit.MINUTES)
                .enableRetry()
                .maxRetryAttempts(3)
                .build()
        // Passing true asks gRPC to begin connecting now rather than waiting for the first call.
        channel.getState(true)
        AFLogger.d("OA", "createChannelHolder key=$key")
        return ChannelHolder(
            key = key,
            channel = channel,
            activeStreams = AtomicInteger(0),
            invalidated = false,
            claims = 0
        )
    }

    /**
     * Completes a readiness wait by releasing the stream from acquirePreWarmed, then forwarding
     * the result. A release failure overrides a success, and exceptions from the user callback are
     * logged and never rethrown.
     */
    internal class ReadinessCallback(
        private val lease: PreWarmLease,
        private val channelLease: ChannelLease,
        private val callback: (Result<Unit>) -> Unit
    ) : (Result<Unit>) -> Unit {
        override fun invoke(result: Result<Unit>) {
            val release = runCatching { releaseChannel(lease.poolKey, channelLease) }
            val terminalResult = release.fold(
                onSuccess = { result },
                onFailure = { Result.failure(it) }
            )
            runCatching { callback(terminalResult) }
                .onFailure { AFLogger.e("OA", "Channel readiness callback failed", it) }
        }
    }
}
