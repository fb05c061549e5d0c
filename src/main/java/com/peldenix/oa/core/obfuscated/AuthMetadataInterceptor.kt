/*
 * Attaches an encrypted authorization value and a channel id to each outgoing gRPC call.
 * interceptCall uses the session passed in, or else builds one from RuntimeConfigStore. It writes
 * chosen session fields, plus the optional agent code and language, as JSON and encrypts that JSON
 * with the channel id's UTF-8 bytes. Both values then go to AuthMetadataCall, which wraps the call
 * made by the next channel.
 */
package com.peldenix.oa.core.obfuscated

import io.grpc.CallOptions
import io.grpc.Channel
import io.grpc.ClientCall
import io.grpc.ClientInterceptor
import io.grpc.Metadata
import io.grpc.MethodDescriptor
import io.grpc.Status

/**
 * gRPC interceptor that handles authentication and authorization metadata for SDK requests
 * Manages channel_id and authorization headers required for API communication
 */
internal class AuthMetadataInterceptor(
    private val inputLanguage: String?,
    private val agentCode: String?,
    private var sessionInfo: SessionInfo? = null,
    private var encryptor: (String, ByteArray) -> String = Encryptor::encrypt,
) : ClientInterceptor {
    override fun <ReqT : Any, RespT : Any> interceptCall(
        method: MethodDescriptor<ReqT, RespT>,
        callOptions: CallOptions,
        next: Channel,
    ): ClientCall<ReqT, RespT> {
        // Locking on RuntimeConfigStore reads config and uuid as one snapshot. With no config the
        // session is null, so channelId and authorization stay null and the error path below is
        // skipped.
        val session = sessionInfo ?: synchronized(RuntimeConfigStore) {
            val config = RuntimeConfigStore.config.get() ?: return@synchronized null
            
            SessionInfo(
                channelId = config.channelId,
                deviceId = config.deviceConfig.deviceId,
                sdkUuid = RuntimeConfigStore.uuid.get(),
                appUuid = config.appUuid,
                resolution = config.deviceConfig.resolution,
                appChannel = config.appChannel,
                systemLanguage = config.deviceConfig.systemLanguage
            )
        }
        
        val lang = inputLanguage ?: session?.systemLanguage
        
        val channelId = session?.channelId
        // channelId can be non-null only when session is; the extra check lets the compiler treat
        // session as non-null inside the block.
        val authorization = if (channelId != null && session != null) {
            // Insertion order fixes the JSON key order: the five session fields first, then
            // agentCode and inputLanguage only when they are present.
            val data = linkedMapOf<String, Any?>()
            data["deviceId"] = session.deviceId
            data["sdkUuid"] = session.sdkUuid
            data["appUuid"] = session.appUuid
            data["resolution"] = session.resolution
            data["appChannel"] = session.appChannel
            
            if (agentCode != null) data["agentCode"] = agentCode
            if (lang != null) data["inputLanguage"] = lang
            
            // Minimal JSON builder (handles escaping and raw serialization)
            val sb = StringBuilder("{")
            var isFirst = true
            for ((k, v) in data) {
                if (!isFirst) sb.append(',')
                isFirst = false
                
                sb.append('"').append(JsonEscaper.escape(k)).append("\":")
                
                // Null session fields are written as JSON null rather than dropped; numbers and
                // booleans go in unquoted, and every other value is escaped and quoted.
                when (v) {
                    null -> sb.append("null")
                    is Number, is Boolean -> sb.append(v.toString())
                    else -> sb.append('"').append(JsonEscaper.escape(v.toString())).append('"')
                }
            }
            sb.append('}')
            
            // Any throw from the encryptor becomes an empty string, which the check below turns
            // into UNAUTHENTICATED just like an empty result would.
            try {
                encryptor(sb.toString(), channelId.toByteArray(Charsets.UTF_8))
            } catch (e: Throwable) {
                ""
            }
        } else null

        // With a channel id but no usable authorization, no real call is created; without a
        // channel id the call proceeds with null values.
        if (channelId != null && authorization.isNullOrEmpty()) {
            return ErrorCall(
                Status.UNAUTHENTICATED.withDescription("Failed to create authorization metadata")
            )
        }
        
        return AuthMetadataCall(authorization, channelId, next.newCall(method, callOptions))
    }

    /** Client call that does nothing but close immediately with the given status when started */
    private class ErrorCall<ReqT, RespT>(private val status: Status) : ClientCall<ReqT, RespT>() {
        override fun sendMessage(message: ReqT) {}

        override fun halfClose() {}

        override fun cancel(message: String?, cause: Throwable?) {}

        override fun request(numMessages: Int) {}

        /**
         * The listener is closed as soon as the call starts, with empty trailers, so the caller
         * gets the status and nothing is sent.
         */
        override fun start(responseListener: Listener<RespT>, headers: Metadata) {
            responseListener.onClose(status, Metadata())
        }
    }

    companion object {
        /**
         * Both keys use the ASCII marshaller, so the header values must be ASCII text.
         */
        @JvmField val AUTHORIZATION_KEY = Metadata.Key.of("authorization", Metadata.ASCII_STRING_MARSHALLER)
        @JvmField val CHANNEL_ID_KEY = Metadata.Key.of("channel_id", Metadata.ASCII_STRING_MARSHALLER)
    }
}
