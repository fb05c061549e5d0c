package com.pellanex.sdk.utils

import com.google.firebase.crashlytics.buildtools.reloc.org.apache.http.client.methods.RequestBuilder
import com.pellanex.sdk.AppendLogger
import com.pellanex.sdk.core.auth.AliAgentImpl
import com.pellanex.sdk.resp.AuthInfoRes

object OkHttpHeadersUtils {
    private val TAG: String = "OkHttpHeadersUtils"

    @JvmOverloads
    fun RequestBuilder.addPpeHeadersIfNeeded(linkName: String? = null): RequestBuilder {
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

    fun RequestBuilder.addCommonHeaders(authInfo: AuthInfoRes): RequestBuilder {
        // The timestamp comes from AliAgentImpl.sGetSignTimestamp, not from authInfo. The sign
        // method is always sent as the fixed string "hmacsha256".
        return this.addHeader("appId", authInfo.appId)
            .addHeader("token", authInfo.token).addHeader("productKey", authInfo.productKey)
            .addHeader("deviceName", authInfo.deviceName)
            .addHeader("timestamp", AliAgentImpl.sGetSignTimestamp)
            .addHeader("sign", authInfo.businessSign)
            .addHeader("signMethod", "hmacsha256")
    }
}
