/*
 * Extension helpers that add headers to an OkHttpRequestBuilder and return the same builder, so
 * calls can be chained. addPpeHeadersIfNeeded copies the per-link debug header map from
 * StarburstConfig and logs each pair. addCommonHeaders sets a fixed group of auth headers from an
 * AuthInfoRes.
 */
package com.pellanex.sdk.utils

import com.pellanex.sdk.common.okhttp.builder.OkHttpRequestBuilder
import com.pellanex.sdk.AppendLogger
import com.pellanex.sdk.core.auth.AliAgentImpl
import com.pellanex.sdk.resp.AuthInfoRes

object OkHttpHeadersUtils {
    private val TAG: String = "OkHttpHeadersUtils"

    @JvmOverloads
    fun OkHttpRequestBuilder<*>.addPpeHeadersIfNeeded(linkName: String? = null): OkHttpRequestBuilder<*> {
        // When no debug config exists for the link, the map is null, nothing is added and the
        // builder is returned unchanged.
        val headerMap = StarburstConfig.getDebugConfigForLink(linkName)
        headerMap?.let {
            headerMap.iterator().forEach {
                val key = it.key
                val value = it.value
                this.addHeader(key, value)
                AppendLogger.appendAndLog(
                    StringBuilder("addHeader link=").append(linkName).append(" ==> ").append(key).append("==>"),
                    value,
                    TAG
                )
            }
        }
        return this
    }

    fun OkHttpRequestBuilder<*>.addCommonHeaders(authInfo: AuthInfoRes): OkHttpRequestBuilder<*> {
        // Most values come from authInfo, but timestamp is read from
        // AliAgentImpl.sGetSignTimestamp and signMethod is the constant "hmacsha256".
        return this.addHeader("appId", authInfo.appId)
            .addHeader("token", authInfo.token).addHeader("productKey", authInfo.productKey)
            .addHeader("deviceName", authInfo.deviceName)
            .addHeader("timestamp", AliAgentImpl.sGetSignTimestamp)
            .addHeader("sign", authInfo.businessSign)
            .addHeader("signMethod", "hmacsha256")
    }
}
