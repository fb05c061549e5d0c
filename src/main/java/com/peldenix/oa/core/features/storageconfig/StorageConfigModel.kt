/*
 * Fetches the storage configuration for an agent code and answers through one of two callbacks.
 * pullStorageInfo first takes a runtime config snapshot. When RuntimeConfigStore builds an entry
 * for it, the answer comes from the shared storageInfoCache, read under a lock; otherwise the SDK
 * state is resolved and a unary gRPC request is sent. handleResponse turns the reply into storage
 * infos, caches them by identity and agent code, and reports them. Each result of the network call
 * passes through an entry's admit call, and a refused or absent entry becomes cancellation code
 * 1204.
 */
package com.peldenix.oa.core.features.storageconfig

import com.peldenix.oa.contracts.storage.StorageInfo
import com.peldenix.oa.core.obfuscated.AlwaysTrueSupplier
import com.peldenix.oa.core.obfuscated.CallResult
import com.peldenix.oa.core.obfuscated.ErrorMapper
import com.peldenix.oa.core.obfuscated.ExecutorPools
import com.peldenix.oa.core.obfuscated.OssConfigCall
import com.peldenix.oa.core.obfuscated.RepoCallOptions
import com.peldenix.oa.core.obfuscated.RuntimeConfigStore
import com.peldenix.oa.core.obfuscated.RuntimeConfigStore.RuntimeConfig
import com.peldenix.oa.core.obfuscated.SdkStateResolver
import com.peldenix.oa.core.obfuscated.ThirdConfigStubFactory
import com.peldenix.oa.core.obfuscated.UnaryGrpcCaller
import com.peldenix.oa.core.obfuscated.summarize
import com.peldenix.oa.core.obfuscated.toStorageInfos
import com.peldenix.oa.core.persistence.logging.AFLogger
import thirdConfig.ThirdConfigOuterClass.GetOssConfigReq
import thirdConfig.ThirdConfigOuterClass.GetOssConfigRes

internal object StorageConfigModel {
    fun pullStorageInfo(
        agentCode: String,
        onSuccess: (List<StorageInfo>) -> Unit,
        onFailure: (code: Int, message: String) -> Unit,
    ) {
        // A null snapshot skips the cache lookup entirely and falls through to SDK state
        // resolution.
        val runtimeConfig = RuntimeConfigStore.snapshot()
        val cachedEntry = runtimeConfig?.let { config ->
            RuntimeConfigStore.createEntry(config) {
                // Returns a copy of the cached storage infos for this identity and agent, if any
                synchronized(RuntimeConfigStore) {
                    RuntimeConfigStore.storageInfoCache[RuntimeConfigStore.StorageCacheKey(config.identity, agentCode)]?.toList()
                }
            }
        }
        // Whenever an entry is created, the method returns here without any network call.
        if (cachedEntry != null) {
            val admitted = cachedEntry.admit(
                { cachedStorageInfos ->
                    AFLogger.d("OA", "StorageConfigModel cached storageInfos agentCode=$agentCode, infos=${cachedStorageInfos.summarize()}")
                    onSuccess(cachedStorageInfos)
                },
                AlwaysTrueSupplier,
            )
            // A false result from admit is reported as cancellation code 1204 instead of success.
            if (!admitted) deliverCancellation(onFailure)
            return
        }
        // A resolution failure goes straight to onFailure with its own code and message, without
        // passing through an entry.
        when (val resolved = SdkStateResolver.resolveResult()) {
            is CallResult.Success -> {
                // The call targets the resolved endpoint's domain and port and runs its callback
                // on ExecutorPools.DEFAULT. It sends the config's authorization in the call
                // options, and that authorization's channelId goes into the request.
                UnaryGrpcCaller(
                    host = resolved.endpoint.domain,
                    port = resolved.endpoint.port,
                    true,
                    callbackExecutor = ExecutorPools.DEFAULT,
                ).callUnary(
                    stubFactory = ThirdConfigStubFactory,
                    invoke = OssConfigCall(buildRequest(resolved.config.authorization.channelId, agentCode)),
                    callback = { handleResponse(resolved.config, agentCode, it, onSuccess, onFailure) },
                    options = RepoCallOptions().apply { authorization = resolved.config.authorization },
                )
            }
            is CallResult.Failure -> onFailure(resolved.code, resolved.message)
        }
    }

    /**
     * It receives the runtimeConfig resolved before the call, so caching and delivery are judged
     * against that config rather than a fresh snapshot.
     */
    private fun handleResponse(
        runtimeConfig: RuntimeConfig,
        agentCode: String,
        result: Result<GetOssConfigRes>,
        onSuccess: (List<StorageInfo>) -> Unit,
        onFailure: (code: Int, message: String) -> Unit,
    ) {
        // There are three failure paths: a transport error is mapped by ErrorMapper, a non-zero
        // response code passes through with the server's info, and a conversion exception becomes
        // code 20003.
        result.fold(
            onSuccess = { response ->
                if (response.code == 0) {
                    // A conversion exception is caught here and turned into code 20003 with its
                    // message appended, so it does not escape the callback.
                    runCatching { response.toStorageInfos() }.fold(
                        onSuccess = { storages ->
                            val admitted = RuntimeConfigStore.createEntry(runtimeConfig) {
                                // Caches a copy of the fetched storage infos for this identity and agent
                                synchronized(RuntimeConfigStore) {
                                    RuntimeConfigStore.storageInfoCache[RuntimeConfigStore.StorageCacheKey(runtimeConfig.identity, agentCode)] = storages.toList()
                                }
                                // The cache is written inside the block before admit runs. If
                                // createEntry returns null, the == true check yields false and the
                                // caller gets cancellation 1204.
                                storages
                            }?.admit(
                                {
                                    AFLogger.d("OA", "StorageConfigModel fetched storageInfos agentCode=$agentCode, infos=${storages.summarize()}")
                                    onSuccess(storages)
                                },
                                AlwaysTrueSupplier,
                            ) == true
                            if (!admitted) deliverCancellation(onFailure)
                        },
                        onFailure = { throwable ->
                            AFLogger.e("OA", "Invalid storage configuration response", throwable)
                            deliverFailureIfCurrent(runtimeConfig, 20003, "Invalid request parameter: invalid storage configuration response: ${throwable.message.orEmpty()}", onFailure)
                        },
                    )
                } else {
                    AFLogger.e("OA", "failed code: ${response.code}, message: ${response.info}")
                    // The server's code and info text are forwarded unchanged, still subject to
                    // the entry check.
                    deliverFailureIfCurrent(runtimeConfig, response.code, response.info, onFailure)
                }
            },
            onFailure = { throwable ->
                AFLogger.e("OA", "failed", throwable)
                val error = ErrorMapper.resolve(throwable)
                deliverFailureIfCurrent(runtimeConfig, error.errorCode, error.errorMessage, onFailure)
            },
        )
    }

    /**
     * Called with the channelId taken from the resolved config's authorization, which may be null.
     */
    internal fun buildRequest(channelId: String?, agentCode: String): GetOssConfigReq {
        return GetOssConfigReq.newBuilder()
            .setChannelId(channelId)
            .setAgentCode(agentCode)
            .build()
    }

    /**
     * This is the shared fallback for every refused or absent entry.
     */
    private fun deliverCancellation(onFailure: (Int, String) -> Unit) {
        onFailure(1204, "Request cancelled")
    }

    private fun deliverFailureIfCurrent(runtimeConfig: RuntimeConfig, code: Int, message: String, onFailure: (Int, String) -> Unit) {
        // An entry with an empty block serves only as a gate. The original code and message reach
        // onFailure only when an entry is created and admitted; otherwise the caller gets 1204.
        val admitted = RuntimeConfigStore.createEntry(runtimeConfig) {}?.admit(
            { onFailure(code, message) },
            AlwaysTrueSupplier,
        ) == true
        if (!admitted) deliverCancellation(onFailure)
    }
}
