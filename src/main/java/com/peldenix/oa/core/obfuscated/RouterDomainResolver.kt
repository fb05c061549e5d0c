/*
 * Resolves the router host for a channel and caches per-channel domains in shared preferences.
 * initRouter first decrypts the appKey with the channelId, then checks the embedded channel id and
 * the live SDK configuration. It then asks the embedded domain's Router service for a router host,
 * and if that call throws, retries once against the embedded sub_domain. Each domain handled here,
 * whether cached, decrypted or returned by the server, goes through normalizeDomain.
 */
package com.peldenix.oa.core.obfuscated

import android.content.Context
import com.peldenix.oa.contracts.init.InitConfig
import com.peldenix.oa.core.persistence.logging.AFLogger
import org.json.JSONObject
import router.RouterOuterClass
import java.net.IDN
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

internal object RouterDomainResolver {

    private const val PREFS_NAME = "omni_tek"
    private const val KEY_PREFIX = "tek_domain_"
    /**
     * Most recently saved normalized domain; saveDomainToCache is the only writer shown.
     */
    val lastResolvedDomain = AtomicReference("")

    /**
     * A missing or empty entry returns null. A stored value that no longer passes normalizeDomain
     * also returns null instead of throwing.
     */
    fun getCachedDomain(context: Context, channelId: String): String? {
        val cacheKey = "$KEY_PREFIX$channelId"
        val sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val value = sp.getString(cacheKey, "").orEmpty()
        AFLogger.d("OA", "getCachedDomain: $value, key: $cacheKey")
        return if (value.isNotEmpty()) {
            runCatching { normalizeDomain(value) }.getOrNull()
        } else {
            null
        }
    }

    fun saveDomainToCache(context: Context, channelId: String, domain: String) {
        // Normalization runs first, so an invalid domain throws before anything is stored or
        // published.
        val normalizedDomain = normalizeDomain(domain)
        val cacheKey = "$KEY_PREFIX$channelId"
        PrefsWriter.savePreference(context, cacheKey, normalizedDomain)
        AFLogger.d("OA", "saveDomainToCache: $normalizedDomain, key: $cacheKey")
        lastResolvedDomain.set(normalizedDomain)
    }

    /**
     * Validation failures throw IllegalArgumentException synchronously. The router call and all
     * callback results are asynchronous.
     */
    fun initRouter(
        config: InitConfig,
        shouldContinue: () -> Boolean,
        callback: (Int, Result<String>) -> Unit,
    ) {
        require(config.appKey.isNotEmpty()) {
            "appKey cannot be empty"
        }
        require(config.channelId.isNotEmpty()) {
            "channelId cannot be empty"
        }
        // Decryption uses the channelId bytes as key. The decrypted JSON must then name the same
        // channel_id, or initialization is rejected.
        val channelInfo = Encryptor.decrypt(
            encryptedData = config.appKey,
            key = config.channelId.toByteArray(),
        ) ?: throw IllegalArgumentException("appKey validation failed")
        val channelJson = JSONObject(channelInfo)
        if (channelJson.optString("channel_id") != config.channelId) {
            throw IllegalArgumentException(
                "Parameter error, please use the correct parameters, " +
                    "if still unable to resolve, please contact technical support.",
            )
        }
        val domain = normalizeDomain(channelJson.optString("domain"))
        // The runtime snapshot must exist and still carry this config's appKey and channelId, so
        // no router call is made for a configuration that has been replaced.
        val sdkConfig = RuntimeConfigStore.snapshot()
            ?: throw IllegalArgumentException("SDK configuration is unavailable")
        if (
            sdkConfig.identity.channelId != config.channelId ||
            sdkConfig.identity.appKey != config.appKey
        ) {
            throw IllegalArgumentException("SDK configuration changed during initialization")
        }
        AFLogger.d("OA", "Router for url: $domain, channelId: ${config.channelId},  deviceId: ${config.deviceConfig.deviceId}")

        val client = UnaryGrpcCaller(
            host = domain,
            port = Endpoint.SERVICE_PORT,
            pooled = true,
            callbackExecutor = ExecutorPools.DEFAULT,
        )
        val request = RouterOuterClass.RouterChoiceReq.newBuilder()
            .setDeviceId(config.deviceConfig.deviceId)
            .setChannelId(config.channelId)
            .build()

        val authorization = sdkConfig.authorization
        client.callUnary(
            stubFactory = RouterFutureStubFactory,
            invoke = RouterChoiceCall(request),
            callback = { result ->
                if (!shouldContinue()) return@callUnary
                val throwable = result.exceptionOrNull()
                if (throwable == null) {
                    val res = result.getOrThrow()
                    // Code 0 with a router host that fails normalizeDomain is reported as code
                    // 1000. Any nonzero code passes through with the server's info text.
                    if (res.code == 0) {
                        runCatching {
                            normalizeDomain(res.data.router)
                        }.onSuccess { normalizedRouter ->
                            AFLogger.d("OA", "Router success: $normalizedRouter")
                            callback(res.code, Result.success(normalizedRouter))
                        }.onFailure { error ->
                            callback(1000, Result.failure(error))
                        }
                    } else {
                        callback(
                            res.code,
                            Result.failure(Exception("Router failed: ${res.info}")),
                        )
                    }
                } else {
                    AFLogger.e("OA", "Router failed", throwable)
                    val internalErrorCode = ErrorMapper.resolve(throwable)
                    // Retry once against the channel's sub domain when the primary router call fails
                    val subDomainUrl = runCatching {
                        // An invalid sub_domain leaves this null, so the mapped primary error is
                        // reported instead of retrying.
                        normalizeDomain(channelJson.optString("sub_domain"))
                    }.getOrNull()
                    if (subDomainUrl != null) {
                        val channelId = config.channelId
                        AFLogger.d("OA", "Router for url: $subDomainUrl, channelId: $channelId,  deviceId: ${config.deviceConfig.deviceId}")
                        val subClient = UnaryGrpcCaller(
                            host = subDomainUrl,
                            port = Endpoint.SERVICE_PORT,
                            pooled = true,
                            callbackExecutor = ExecutorPools.DEFAULT,
                        )
                        val subRequest = RouterOuterClass.RouterChoiceReq.newBuilder()
                            .setDeviceId(config.deviceConfig.deviceId)
                            .setChannelId(channelId)
                            .build()
                        // The retry goes to RouterChoiceHandler with the same shouldContinue gate
                        // and callback. No further fallback follows.
                        subClient.callUnary(
                            stubFactory = RouterFutureStubFactory,
                            invoke = RouterChoiceCall(subRequest),
                            callback = RouterChoiceHandler(
                                isActive = shouldContinue,
                                callback = callback,
                            ),
                            options = RepoCallOptions().apply { this.authorization = sdkConfig.authorization },
                        )
                    } else {
                        callback(
                            internalErrorCode.errorCode,
                            Result.failure(
                                Exception(
                                    "Router failed: ${internalErrorCode.errorMessage}",
                                    throwable,
                                ),
                            ),
                        )
                    }
                }
            },
            options = RepoCallOptions().apply { this.authorization = authorization },
        )
    }

    /**
     * Accepts only a bare host name. Surrounding whitespace is trimmed, and schemes, paths,
     * queries, fragments and backslashes are rejected. The name is then converted to ASCII under
     * STD3 rules and lowercased. For example, " API.Example.com " returns "api.example.com", while
     * "example.com:443" throws.
     */
    fun normalizeDomain(value: String): String {
        val trimmed = value.trim()
        require(trimmed.isNotEmpty()) { "Router domain is empty" }
        require(trimmed.none(Char::isWhitespace)) { "Router domain is invalid" }
        require("://" !in trimmed) { "Router domain is invalid" }
        require(trimmed.none { it == '/' || it == '\\' || it == '?' || it == '#' }) {
            "Router domain is invalid"
        }
        val ascii = try {
            IDN.toASCII(trimmed, IDN.USE_STD3_ASCII_RULES)
        } catch (cause: IllegalArgumentException) {
            throw IllegalArgumentException("Router domain is invalid", cause)
        }.lowercase(Locale.ROOT)
        require(ascii.length <= 253) { "Router domain is too long" }
        // Label checks apply to the ASCII form. They enforce 1 to 63 characters, no leading or
        // trailing hyphen, and reject the empty label left by a doubled or trailing dot.
        ascii.split('.').forEach { label ->
            require(label.isNotEmpty() && label.length <= 63) { "Router domain is invalid" }
            require(label.first() != '-' && label.last() != '-') { "Router domain is invalid" }
            require(label.all { it.isLetterOrDigit() || it == '-' }) { "Router domain is invalid" }
        }
        return ascii
    }
}
