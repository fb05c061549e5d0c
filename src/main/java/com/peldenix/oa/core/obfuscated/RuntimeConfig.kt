/*
 * Keeps the process-wide current init config with a revision that applyConfig bumps on every
 * replacement. Callers take a snapshot, turn it into an AdmittedValue with createEntry, and later
 * run work through tryAdmit. tryAdmit runs only if no applyConfig happened in between and the
 * entry's single-use token is still pending. applyConfig clears pending tokens and the storage
 * cache. It returns the registered listeners rather than calling them, so invoking them is left to
 * the caller.
 */
package com.peldenix.oa.core.obfuscated

import android.content.Context
import com.peldenix.oa.contracts.init.DeviceConfig
import com.peldenix.oa.contracts.init.InitConfig
import com.peldenix.oa.contracts.storage.StorageInfo
import java.io.Closeable
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

internal typealias ConfigChangeListener = (Long) -> Unit

internal typealias SessionInfo = RuntimeConfigStore.AuthorizationSnapshot

internal object RuntimeConfigStore {
    val config = AtomicReference<InitConfig?>(null)
    /**
     * Compared against snapshot revisions to detect that the config changed after a snapshot was
     * taken.
     */
    val configRevision = AtomicLong(0)
    private val listenerRevision = AtomicLong(0)
    /**
     * Source of admission tokens, changed only under the lock and never reset, so tokens stay
     * unique across config changes.
     */
    private var revision = 0L
    private val configChangeListeners = ConcurrentHashMap<Long, (Long) -> Unit>()
    val storageInfoCache = ConcurrentHashMap<StorageCacheKey, List<StorageInfo>>()
    private val pendingKeys = LinkedHashSet<Any>()

    // Admission tokens handed out by createEntry and not yet consumed.
    private val pendingAdmissions = LinkedHashSet<Long>()
    val uuid = AtomicReference("")

    /**
     * Returns null when no config is set; the lock is shared with applyConfig, so the revision and
     * config read here always match.
     */
    @Synchronized
    fun snapshot(): RuntimeConfig? =
        config.get()?.let { current ->
            RuntimeConfig(
                revision = configRevision.get(),
                identity = ConfigIdentity(current.channelId, current.appKey),
                authorization =
                    AuthorizationSnapshot(
                        channelId = current.channelId,
                        deviceId = current.deviceConfig.deviceId,
                        sdkUuid = uuid.get(),
                        appUuid = current.appUuid,
                        resolution = current.deviceConfig.resolution,
                        appChannel = current.appChannel,
                        systemLanguage = current.deviceConfig.systemLanguage,
                    ),
            )
        }

    fun addListener(listener: ConfigChangeListener): Closeable {
        val id =
            synchronized(this) {
                val token = listenerRevision.incrementAndGet()
                configChangeListeners[token] = listener
                token
            }
        // Makes close idempotent, so only the first close removes the listener.
        val removed = AtomicBoolean(false)
        return Closeable {
            if (removed.compareAndSet(false, true)) {
                synchronized(this) {
                    // Removes the entry only while it still maps to this listener.
                    configChangeListeners.remove(id, listener)
                }
            }
        }
    }

    // Returns null when the config changed since the snapshot was taken or prepare yields nothing.
    @Synchronized
    fun <T : Any> createEntry(
        snapshot: RuntimeConfig,
        prepare: () -> T?,
    ): AdmittedValue<T>? {
        if (configRevision.get() != snapshot.revision) return null
        // prepare runs under the lock; if it returns null, no token is used.
        val value = prepare() ?: return null
        // Tokens count up from 1, so the first entry gets 1 and the next gets 2.
        val accumulationRevision = ++revision
        pendingAdmissions.add(accumulationRevision)
        return AdmittedValue(
            snapshot = snapshot,
            revision = accumulationRevision,
            value = value,
        )
    }

    @Synchronized
    fun applyConfig(config: InitConfig?): ConfigurationChangeNotification {
        // Copy the config so later changes to the caller's instance do not leak in.
        val isolatedConfig =
            config?.let {
                InitConfig(
                    channelId = it.channelId,
                    appKey = it.appKey,
                    deviceConfig =
                        DeviceConfig(it.deviceConfig.deviceId).apply {
                            resolution = it.deviceConfig.resolution
                            systemLanguage = it.deviceConfig.systemLanguage
                        },
                ).apply {
                    appUuid = it.appUuid
                    appChannel = it.appChannel
                }
            }
        pendingKeys.clear()
        // Dropping the pending tokens makes every outstanding AdmittedValue fail in tryAdmit.
        pendingAdmissions.clear()
        storageInfoCache.clear()
        this.config.set(isolatedConfig)
        // For example, if the revision goes from 3 to 4, a snapshot taken at 3 is rejected by both
        // createEntry and tryAdmit.
        val newRevision = configRevision.incrementAndGet()
        return ConfigurationChangeNotification(
            revision = newRevision,
            listeners = configChangeListeners.values.toList(),
        )
    }

    /**
     * Returns an empty string when no key is stored.
     */
    fun getSavedAppKey(context: Context): String =
        context.getSharedPreferences("omni_tek", Context.MODE_PRIVATE)
            .getString("tek_key", "")
            .orEmpty()

    data class ConfigIdentity(
        val channelId: String,
        val appKey: String,
    )

    data class AuthorizationSnapshot(
        val channelId: String,
        val deviceId: String,
        val sdkUuid: String,
        val appUuid: String,
        val resolution: String,
        val appChannel: String,
        val systemLanguage: String,
    )

    data class RuntimeConfig(
        val revision: Long,
        val identity: ConfigIdentity,
        val authorization: AuthorizationSnapshot,
    )

    /**
     * Pairs a prepared value with the snapshot it came from and its single-use token; admit hands
     * off to tryAdmit.
     */
    class AdmittedValue<T : Any>(
        val snapshot: RuntimeConfig,
        val revision: Long,
        val value: T,
    ) {
        fun admit(
            callback: (T) -> Unit,
            admission: () -> Boolean,
        ): Boolean = tryAdmit(this, admission, callback)
    }

    data class StorageCacheKey(
        val identity: ConfigIdentity,
        val agentCode: String,
    )

    data class ConfigurationChangeNotification(
        val revision: Long,
        val listeners: List<(Long) -> Unit>,
    )

    // Runs the operation at most once, and only while the config revision still matches.
    fun <T : Any> tryAdmit(
        admission: AdmittedValue<T>,
        predicate: () -> Boolean,
        operation: (T) -> Unit,
    ): Boolean {
        val accepted =
            synchronized(this) {
                // The token is removed before the predicate runs, so a false predicate still uses
                // it up and the entry can never be admitted later.
                configRevision.get() == admission.snapshot.revision &&
                    pendingAdmissions.remove(admission.revision) &&
                    predicate()
            }
        /**
         * Runs outside the lock, so a slow operation does not hold up other callers of the store.
         */
        if (accepted) operation(admission.value)
        return accepted
    }
}
