/*
 * Translates a failure from the gRPC agent call into a ResolvedError that pairs a generic public
 * code and message with a finer internal code and message. resolve first looks for a gRPC Status
 * and classifies by its code, refining DEADLINE_EXCEEDED by the description prefix. Without a
 * status it checks a few java.net and SSL exception types, and anything else becomes the generic
 * request failure. ResolvedError's errorCode and errorMessage then choose which of the two pairs
 * the caller surfaces.
 */
package com.peldenix.oa.core.obfuscated

import io.grpc.Status
import io.grpc.StatusException
import io.grpc.StatusRuntimeException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

internal object ErrorMapper {

    /**
     * Every result of resolve uses CODE_REQUEST_FAILED as its public code; the other values appear
     * only as internalCode.
     */
    private const val CODE_REQUEST_FAILED = 1200
    private const val CODE_REQUEST_TIMEOUT = 1201
    private const val CODE_NETWORK_UNAVAILABLE = 1202
    private const val CODE_AUTH_FAILED = 1203
    private const val CODE_CANCELLED = 1204
    private const val CODE_FIRST_RESPONSE_TIMEOUT = 1205
    private const val CODE_STREAM_IDLE_TIMEOUT = 1206
    private const val CODE_MAX_DURATION_EXCEEDED = 1207

    private const val MSG_REQUEST_FAILED = "Unable to access server"
    private const val MSG_REQUEST_TIMEOUT = "Request timed out"
    private const val MSG_NETWORK_UNAVAILABLE = "Network unavailable"
    private const val MSG_AUTH_FAILED = "Authentication failed"
    private const val MSG_CANCELLED = "Request cancelled"

    data class ResolvedError(
        val code: Int,
        val message: String,
        val internalCode: Int,
        val internalMessage: String,
    ) {
        /**
         * Timeout and network kinds surface their internal code, while auth, cancellation and
         * generic failures stay at 1200. For example, CANCELLED gives errorCode 1200 and
         * errorMessage "Unable to access server".
         */
        val errorCode: Int
            get() = when (internalCode) {
                CODE_FIRST_RESPONSE_TIMEOUT,
                CODE_STREAM_IDLE_TIMEOUT,
                CODE_MAX_DURATION_EXCEEDED,
                CODE_REQUEST_TIMEOUT,
                CODE_NETWORK_UNAVAILABLE,
                -> internalCode
                else -> code
            }

        /**
         * For the three description-matched deadline kinds this returns the raw status
         * description. A status described as "Stream idle timed out ..." yields code 1206 with
         * that full text.
         */
        val errorMessage: String
            get() = when (internalCode) {
                CODE_FIRST_RESPONSE_TIMEOUT,
                CODE_STREAM_IDLE_TIMEOUT,
                CODE_MAX_DURATION_EXCEEDED,
                CODE_REQUEST_TIMEOUT,
                CODE_NETWORK_UNAVAILABLE,
                -> internalMessage
                else -> message
            }
    }

    /**
     * Only the throwable itself is inspected and a wrapped cause is not unwrapped, so a timeout
     * nested inside another exception resolves to the generic failure.
     */
    fun resolve(throwable: Throwable): ResolvedError {
        val status = when (throwable) {
            is StatusException -> throwable.status
            is StatusRuntimeException -> throwable.status
            else -> null
        }

        if (status != null) {
            return when (status.code) {
                Status.Code.DEADLINE_EXCEEDED -> {
                    // A null description becomes empty, matches no prefix, and gives the plain
                    // request-timeout result.
                    val desc = status.description.orEmpty()
                    when {
                        desc.startsWith("First response timed out") ->
                            ResolvedError(CODE_REQUEST_FAILED, MSG_REQUEST_FAILED, CODE_FIRST_RESPONSE_TIMEOUT, desc)
                        desc.startsWith("Stream idle timed out") ->
                            ResolvedError(CODE_REQUEST_FAILED, MSG_REQUEST_FAILED, CODE_STREAM_IDLE_TIMEOUT, desc)
                        desc.startsWith("Maximum request duration exceeded") ->
                            ResolvedError(CODE_REQUEST_FAILED, MSG_REQUEST_FAILED, CODE_MAX_DURATION_EXCEEDED, desc)
                        else ->
                            ResolvedError(CODE_REQUEST_FAILED, MSG_REQUEST_FAILED, CODE_REQUEST_TIMEOUT, MSG_REQUEST_TIMEOUT)
                    }
                }
                // UNKNOWN is grouped with UNAVAILABLE and reported as a network problem.
                Status.Code.UNAVAILABLE, Status.Code.UNKNOWN ->
                    ResolvedError(CODE_REQUEST_FAILED, MSG_REQUEST_FAILED, CODE_NETWORK_UNAVAILABLE, MSG_NETWORK_UNAVAILABLE)
                Status.Code.UNAUTHENTICATED, Status.Code.PERMISSION_DENIED ->
                    ResolvedError(CODE_REQUEST_FAILED, MSG_REQUEST_FAILED, CODE_AUTH_FAILED, MSG_AUTH_FAILED)
                Status.Code.CANCELLED ->
                    ResolvedError(CODE_REQUEST_FAILED, MSG_REQUEST_FAILED, CODE_CANCELLED, MSG_CANCELLED)
                else ->
                    ResolvedError(CODE_REQUEST_FAILED, MSG_REQUEST_FAILED, CODE_REQUEST_FAILED, MSG_REQUEST_FAILED)
            }
        }

        // A socket timeout without a gRPC status maps to the same result as an unmatched
        // DEADLINE_EXCEEDED.
        if (throwable is SocketTimeoutException) {
            return ResolvedError(CODE_REQUEST_FAILED, MSG_REQUEST_FAILED, CODE_REQUEST_TIMEOUT, MSG_REQUEST_TIMEOUT)
        }

        if (throwable is UnknownHostException || throwable is ConnectException || throwable is SSLException) {
            return ResolvedError(CODE_REQUEST_FAILED, MSG_REQUEST_FAILED, CODE_NETWORK_UNAVAILABLE, MSG_NETWORK_UNAVAILABLE)
        }

        return ResolvedError(CODE_REQUEST_FAILED, MSG_REQUEST_FAILED, CODE_REQUEST_FAILED, MSG_REQUEST_FAILED)
    }
}
