/*
 * Drives startup as a chain of asynchronous steps, each stamped with a generation number, so a
 * newer initialize call makes older in-flight work stale. initialize validates the config,
 * advances the generation and applies runtime config. It then takes one of two paths: the cached
 * domain when the saved app key matches, otherwise router discovery. Both paths pre-warm a channel
 * through ChannelPool, wait until it is ready, and commit the activation inside a GenerationGuard
 * token; the callback then runs only if that token is still valid. Leases and activations that
 * lose the generation race are discarded, and a cached-domain commit also starts a background
 * router refresh.
 */
package com.peldenix.oa.core.runtime.initialization

import android.content.Context
import android.text.TextUtils
import com.peldenix.oa.contracts.init.InitConfig
import com.peldenix.oa.core.obfuscated.ChannelPool
import com.peldenix.oa.core.obfuscated.RouterDomainResolver
import com.peldenix.oa.core.obfuscated.RuntimeConfigStore
import com.peldenix.oa.core.obfuscated.StateReporter
import com.peldenix.oa.core.obfuscated.StreamListener
import com.peldenix.oa.core.obfuscated.TimeoutConfig
import com.peldenix.oa.core.obfuscated.UuidProvider
import com.peldenix.oa.core.obfuscated.invokeCallbackSafely
import com.peldenix.oa.core.obfuscated.runTransaction
import com.peldenix.oa.core.obfuscated.validateConfig
import com.peldenix.oa.core.persistence.logging.AFLogger

/**
 * Owns the initialization flow. Every router and pre-warm callback is tied to a
 * generation, and work belonging to a stale generation is dropped.
 */
internal object InitModel {

    /**
     * Logging tag; "OA" is used only when the class reports no simple name.
     */
    internal val tag = InitModel::class.simpleName ?: "OA"
    /**
     * Receives the channel id when config is applied and the error code and message when a failure
     * is committed.
     */
    internal val initStateStore: StreamListener = StateReporter
    /**
     * Shared by every step: holds the lock, the latest generation and the pending tokens that
     * decide whether a callback still belongs to the newest initialize call.
     */
    internal val generationGuard = GenerationGuard()

    /**
     * Returns at once; the outcome arrives later through onSuccess or onFailure, and a call
     * overtaken by a later initialize gets neither callback from the guarded steps.
     */
    fun initialize(
        context: Context,
        config: InitConfig,
        onSuccess: () -> Unit,
        onFailure: (Int, String) -> Unit,
    ) {
        AFLogger.d(tag, "initialize start time: ${System.nanoTime()}")
        // Validation and the generation bump share one runCatching, so an invalid config throws
        // before the counter moves and the guard is left as it was.
        val generation = runCatching {
            validateConfig(config)
            synchronized(generationGuard.lock) {
                // Pending tokens are cleared in the same locked step as the increment; e.g. with
                // latestGeneration at 4 this call takes 5, and checks made later with 4 see a
                // newer value.
                generationGuard.pendingTokens.clear()
                generationGuard.latestGeneration++
                generationGuard.latestGeneration
            }
        }.onFailure { validationError ->
            AFLogger.e(tag, "Initialization config validation failed", validationError)
            // No generation exists yet, so this failure skips deliverFailureIfCurrent and goes
            // straight to onFailure, using the exception message or the fallback text when the
            // message is null.
            invokeCallbackSafely("failure", TimeoutForwarder(
                onFailure,
                validationError.message ?: "Please call the initialize function first.",
            ))
        }.getOrNull() ?: return

        // From here on, any exception is reported with code 1000 through the guard, so a
        // superseded call stays silent.
        runCatching {
            // Config is applied only while this generation is still the latest; if another
            // initialize advanced the counter in between, the block is skipped and isCurrent is
            // false.
            val isCurrent = generationGuard.commitIfCurrent(generation) {
                initStateStore.onMessage(config.channelId)
                // The UUID and the config are set under the store's monitor as one unit; the
                // returned update carries the listeners and the revision passed to them.
                val update = synchronized(RuntimeConfigStore) {
                    RuntimeConfigStore.uuid.set(UuidProvider.getUuid(context))
                    RuntimeConfigStore.applyConfig(config)
                }
                // A failing listener does not stop the remaining ones.
                for (listener in update.listeners) {
                    // Listeners run after the store lock is released, each receiving the same
                    // revision.
                    runCatching { listener(update.revision) }
                }
            }
            // Because runCatching is inline, this return leaves initialize itself, without
            // invoking either callback.
            if (!isCurrent) return

            // TextUtils.equals treats two nulls as equal, so a missing saved key matches a null
            // config key.
            val appKeyMatched = TextUtils.equals(RuntimeConfigStore.getSavedAppKey(context), config.appKey)
            // The cached domain is used only when the saved app key matches; a changed key forces
            // router discovery.
            val cachedDomain = if (appKeyMatched) {
                RouterDomainResolver.getCachedDomain(context, config.channelId)
            } else {
                null
            }
            if (cachedDomain != null) {
                initializeFromCachedDomain(
                    context = context, config = config, generation = generation,
                    cachedDomain = cachedDomain, onSuccess = onSuccess, onFailure = onFailure,
                )
            } else {
                // saveAppKey is true only when the stored key differs, and it is passed down to
                // SecureInitializer when the fetched domain is committed.
                initializeFromRouter(
                    context = context, config = config, generation = generation,
                    saveAppKey = !appKeyMatched,
                    onSuccess = onSuccess, onFailure = onFailure,
                )
            }
        }.onFailure {
            deliverFailureIfCurrent(generation, 1000, it, onFailure)
        }
    }

    /**
     * Starts router discovery: shouldContinue lets the resolver check whether this generation is
     * still current, and the callback either continues into the fetched-domain path or fails with
     * the router's own error code.
     */
    private fun initializeFromRouter(
        context: Context,
        config: InitConfig,
        generation: Long,
        saveAppKey: Boolean,
        onSuccess: () -> Unit,
        onFailure: (Int, String) -> Unit,
    ) {
        if (!generationGuard.isCurrent(generation)) return
        AFLogger.d(tag, "Using router-discovered domain")
        runCatching {
            RouterDomainResolver.initRouter(
                config = config,
                shouldContinue = { generationGuard.isCurrent(generation) },
                callback = { errCode, result ->
                    result.fold(
                        onSuccess = { domainUrl ->
                            initializeFromFetchedDomain(
                                context = context, config = config, generation = generation,
                                domain = domainUrl, saveAppKey = saveAppKey,
                                onSuccess = onSuccess, onFailure = onFailure,
                            )
                        },
                        onFailure = { throwable ->
                            deliverFailureIfCurrent(generation, errCode, throwable, onFailure)
                        },
                    )
                },
            )
        }.onFailure {
            // Only an exception thrown synchronously by initRouter reaches here, and it is
            // reported with code 1000 rather than a router code.
            deliverFailureIfCurrent(generation, 1000, it, onFailure)
        }
    }

    /**
     * Tries the cached domain first; every failure, including a synchronous throw, falls back to
     * router discovery rather than to onFailure.
     */
    private fun initializeFromCachedDomain(
        context: Context,
        config: InitConfig,
        generation: Long,
        cachedDomain: String,
        onSuccess: () -> Unit,
        onFailure: (Int, String) -> Unit,
    ) {
        // Declared outside runCatching so that a throw after preWarm returns still lets the
        // fallback discard the lease; it stays null if preWarm itself throws.
        var preWarmLease: ChannelPool.PreWarmLease? = null
        runCatching {
            val lease = ChannelPool.preWarm(cachedDomain)
            preWarmLease = lease
            // The ready callback receives a Result; the timeout is read from TimeoutConfig at the
            // moment of this call.
            ChannelPool.acquireWhenReady(
                lease,
                TimeoutConfig.defaultTimeoutMillis.get(),
            ) { activationResult ->
                activationResult.fold(
                    onSuccess = {
                        runCatching {
                            commitCachedDomainIfCurrent(
                                context = context, config = config, generation = generation,
                                cachedDomain = cachedDomain, preWarmLease = lease,
                                onSuccess = onSuccess,
                            )
                            // Runs even when the commit was dropped for a stale generation; the
                            // refresh's own isCurrent check then stops it.
                            refreshCachedDomainInBackground(context, config, generation)
                        }.onFailure { cachedFailure ->
                            retryRouterAfterCachedDomainFailure(
                                context, config, generation, lease,
                                cachedFailure, onSuccess, onFailure,
                            )
                        }
                    },
                    onFailure = { cachedFailure ->
                        retryRouterAfterCachedDomainFailure(
                            context, config, generation, lease,
                            cachedFailure, onSuccess, onFailure,
                        )
                    },
                )
            }
        }.onFailure { cachedFailure ->
            retryRouterAfterCachedDomainFailure(
                context, config, generation, preWarmLease,
                cachedFailure, onSuccess, onFailure,
            )
        }
    }

    /**
     * Router-discovered domain path; unlike the cached path, every failure here is final: the
     * lease is discarded and onFailure gets code 1000.
     */
    internal fun initializeFromFetchedDomain(
        context: Context,
        config: InitConfig,
        generation: Long,
        domain: String,
        saveAppKey: Boolean,
        onSuccess: () -> Unit,
        onFailure: (Int, String) -> Unit,
    ) {
        if (!generationGuard.isCurrent(generation)) return
        var preWarmLease: ChannelPool.PreWarmLease? = null
        runCatching {
            val lease = ChannelPool.preWarm(domain)
            preWarmLease = lease
            ChannelPool.acquireWhenReady(
                lease,
                TimeoutConfig.defaultTimeoutMillis.get(),
            ) { activationResult ->
                activationResult.fold(
                    onSuccess = {
                        runCatching {
                            commitFetchedDomainIfCurrent(
                                context = context, config = config, generation = generation,
                                domain = domain, preWarmLease = lease, saveAppKey = saveAppKey,
                                onSuccess = onSuccess,
                            )
                        }.onFailure { throwable ->
                            ChannelPool.discardPreWarmed(lease)
                            deliverFailureIfCurrent(generation, 1000, throwable, onFailure)
                        }
                    },
                    onFailure = { throwable ->
                        ChannelPool.discardPreWarmed(lease)
                        deliverFailureIfCurrent(generation, 1000, throwable, onFailure)
                    },
                )
            }
        }.onFailure {
            // preWarmLease is null when preWarm itself threw, leaving nothing to discard.
            preWarmLease?.let { lease -> ChannelPool.discardPreWarmed(lease) }
            deliverFailureIfCurrent(generation, 1000, it, onFailure)
        }
    }

    /**
     * Runs the three-step transaction under a guard token for this generation and keeps the
     * returned activation id, so a success that cannot be delivered can undo that activation.
     */
    internal fun commitCachedDomainIfCurrent(
        context: Context,
        config: InitConfig,
        generation: Long,
        cachedDomain: String,
        preWarmLease: ChannelPool.PreWarmLease,
        onSuccess: () -> Unit,
    ) {
        var committedActivationId: Long? = null
        val commit = generationGuard.issueToken(generation) {
            committedActivationId = runTransaction(
                StateResolver(preWarmLease),
                KeyBinder(cachedDomain),
                ConfigInitializer(context, config, cachedDomain),
            )
        }
        // Without a token the transaction result is not used: the pre-warmed channel is released
        // and neither callback fires.
        if (commit == null) {
            ChannelPool.discardPreWarmed(preWarmLease)
            return
        }
        // The log call is wrapped so a logger failure cannot stop onSuccess from being attempted.
        runCatching { AFLogger.d(tag, "Using connected cached domain: $cachedDomain") }
        // runIfValid reports whether the callback ran; if the token was invalidated first, the
        // activation is discarded by its id together with the domain.
        val delivered = commit.runIfValid { invokeCallbackSafely("success", onSuccess) }
        if (!delivered) committedActivationId?.let {
            ChannelPool.discardActivatedIfCurrent(it, cachedDomain)
        }
    }

    /**
     * Same commit pattern as the cached path, but with the fetched-domain transaction steps and
     * the saveAppKey flag; the timing log is written only after success is delivered.
     */
    internal fun commitFetchedDomainIfCurrent(
        context: Context,
        config: InitConfig,
        generation: Long,
        domain: String,
        preWarmLease: ChannelPool.PreWarmLease,
        saveAppKey: Boolean,
        onSuccess: () -> Unit,
    ) {
        var committedActivationId: Long? = null
        val commit = generationGuard.issueToken(generation) {
            committedActivationId = runTransaction(
                StateLookup(preWarmLease),
                KeyRecorder(domain),
                SecureInitializer(context, config, domain, saveAppKey),
            )
        }
        if (commit == null) {
            ChannelPool.discardPreWarmed(preWarmLease)
            return
        }
        val delivered = commit.runIfValid { invokeCallbackSafely("success", onSuccess) }
        if (delivered) {
            runCatching { AFLogger.d(tag, "Router onSuccess time: ${System.nanoTime()}，url: $domain") }
        } else {
            committedActivationId?.let { ChannelPool.discardActivatedIfCurrent(it, domain) }
        }
    }

    /**
     * Router refresh after a cached-domain success; a failure to start it is only logged and never
     * reaches the caller's callbacks.
     */
    internal fun refreshCachedDomainInBackground(context: Context, config: InitConfig, generation: Long) {
        if (!generationGuard.isCurrent(generation)) return
        runCatching {
            RouterDomainResolver.initRouter(
                config = config,
                shouldContinue = GenerationCheck(generation),
                callback = DomainFetchHandler(context, config, generation),
            )
        }.onFailure { throwable ->
            // A failure while reporting a start failure is ignored.
            runCatching {
                // Logged only for the current generation, so superseded refreshes stay quiet.
                if (generationGuard.isCurrent(generation)) {
                    AFLogger.e(tag, "Background fetchDomain failed to start", throwable)
                }
            }
        }
    }

    /**
     * Activates a fetched domain in the background; FetchPipelineStarter is applied only for the
     * current generation, and stale or failed attempts release the lease instead of calling back.
     */
    internal fun refreshFetchedDomainWhenReady(
        context: Context,
        config: InitConfig,
        generation: Long,
        domain: String,
    ) {
        if (!generationGuard.isCurrent(generation)) return
        var preWarmLease: ChannelPool.PreWarmLease? = null
        runCatching {
            val lease = ChannelPool.preWarm(domain)
            preWarmLease = lease
            ChannelPool.acquireWhenReady(
                lease,
                TimeoutConfig.defaultTimeoutMillis.get(),
            ) { activationResult ->
                activationResult.fold(
                    onSuccess = {
                        runCatching {
                            // A false result means the generation moved on, so the lease is
                            // released here.
                            if (generationGuard.commitIfCurrent(generation,
                                FetchPipelineStarter(lease, domain, context, config))
                                ) {
                                AFLogger.d(tag, "Background fetchDomain updated domain to: $domain")
                            } else {
                                ChannelPool.discardPreWarmed(lease)
                            }
                        }.onFailure { throwable ->
                            logBackgroundActivationFailure(generation, lease, throwable)
                        }
                    },
                    onFailure = { throwable ->
                        logBackgroundActivationFailure(generation, lease, throwable)
                    },
                )
            }
        }.onFailure { throwable ->
            preWarmLease?.let { lease -> ChannelPool.discardPreWarmed(lease) }
            if (generationGuard.isCurrent(generation)) {
                AFLogger.e(tag, "Background domain pre-warm failed", throwable)
            }
        }
    }

    /**
     * Shared failure sink: inside the token it logs, reports the code and message to the state
     * store and retires any active endpoint, then calls onFailure only while the token is still
     * valid.
     */
    internal fun deliverFailureIfCurrent(
        generation: Long,
        errCode: Int,
        throwable: Throwable,
        onFailure: (Int, String) -> Unit,
    ) {
        val message = throwable.message ?: "Please call the initialize function first."
        val commit = generationGuard.issueToken(generation) {
            AFLogger.e(tag, "Initialization failed", throwable)
            initStateStore.onCodeMessage(errCode, message)
            // Locking ChannelPool makes reading activeEndpoint, clearing it and activationId, and
            // shutting the endpoint down one step against other code that locks ChannelPool.
            synchronized(ChannelPool) {
                val failedEndpoint = ChannelPool.activeEndpoint
                // With no active endpoint there is nothing to retire, and only the report is made.
                if (failedEndpoint != null) {
                    ChannelPool.activeEndpoint = null
                    ChannelPool.activationId = null
                    ChannelPool.shutdownInvalidated(failedEndpoint)
                    AFLogger.d("OA", "retireActiveEndpoint: $failedEndpoint")
                }
            }
        }
        // A stale generation returns without calling onFailure.
        if (commit == null) return
        commit.runIfValid { invokeCallbackSafely("failure", ErrorForwarder(onFailure, errCode, message)) }
    }

    /**
     * Falls back from a failed cached domain to router discovery; saveAppKey is false because the
     * cached path is entered only when the saved key already matched.
     */
    internal fun retryRouterAfterCachedDomainFailure(
        context: Context,
        config: InitConfig,
        generation: Long,
        preWarmLease: ChannelPool.PreWarmLease?,
        cachedFailure: Throwable,
        onSuccess: () -> Unit,
        onFailure: (Int, String) -> Unit,
    ) {
        // The lease is discarded before the generation check, so a superseded attempt still frees
        // its channel.
        preWarmLease?.let { ChannelPool.discardPreWarmed(it) }
        if (!generationGuard.isCurrent(generation)) return
        AFLogger.e(tag, "Cached domain is unavailable; retrying through router discovery", cachedFailure)
        initializeFromRouter(
            context = context, config = config, generation = generation,
            saveAppKey = false,
            onSuccess = onSuccess, onFailure = onFailure,
        )
    }

    /**
     * Background failures release the lease and are logged only for the current generation; they
     * never reach the caller's callbacks.
     */
    internal fun logBackgroundActivationFailure(
        generation: Long,
        preWarmLease: ChannelPool.PreWarmLease,
        throwable: Throwable,
    ) {
        ChannelPool.discardPreWarmed(preWarmLease)
        if (generationGuard.isCurrent(generation)) {
            AFLogger.e(tag, "Background domain readiness or activation failed", throwable)
        }
    }
}
