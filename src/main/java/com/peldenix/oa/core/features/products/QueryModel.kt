/*
 * Fetches the device's subscription products with a unary gRPC call and reports them through
 * success or failure callbacks. queryProducts first resolves the endpoint and configuration from
 * SdkStateResolver; if that fails, its code and message go straight to onFailure. On success it
 * builds the request from the authorization snapshot and sends the call. The result then passes
 * through a RuntimeConfigStore entry before handleResponse turns it into ProductInfo values or an
 * error code.
 */
package com.peldenix.oa.core.features.products

import com.peldenix.oa.contracts.init.ProductInfo
import com.peldenix.oa.core.obfuscated.AlwaysTrueSupplier
import com.peldenix.oa.core.obfuscated.CallResult
import com.peldenix.oa.core.obfuscated.DeviceFutureStubFunction
import com.peldenix.oa.core.obfuscated.DeviceSubCall
import com.peldenix.oa.core.obfuscated.ErrorMapper
import com.peldenix.oa.core.obfuscated.ExecutorPools
import com.peldenix.oa.core.obfuscated.RepoCallOptions
import com.peldenix.oa.core.obfuscated.RuntimeConfigStore
import com.peldenix.oa.core.obfuscated.SdkStateResolver
import com.peldenix.oa.core.obfuscated.UnaryGrpcCaller
import com.peldenix.oa.core.persistence.logging.AFLogger
import device.DeviceOuterClass

object QueryModel {

    /**
     * All three fields come from the same authorization snapshot that is also attached to the call
     * options.
     */
    private fun buildRequest(config: RuntimeConfigStore.AuthorizationSnapshot): DeviceOuterClass.DeviceSubReq {
        return DeviceOuterClass.DeviceSubReq.newBuilder()
            .setAppUuid(config.appUuid)
            .setDeviceId(config.deviceId)
            .setChannelId(config.channelId)
            .build()
    }

    fun queryProducts(
        onSuccess: (List<ProductInfo>) -> Unit,
        onFailure: (Int, String) -> Unit,
    ) {
        AFLogger.d("OA", "queryProducts")
        when (val endpoint = SdkStateResolver.resolveResult()) {
            is CallResult.Success -> {
                val ep = endpoint.endpoint
                val caller = UnaryGrpcCaller(ep.domain, ep.port, true, ExecutorPools.DEFAULT)
                val req = buildRequest(endpoint.config.authorization)
                val auth = endpoint.config.authorization
                // The authorization is carried both in the call options and, through buildRequest,
                // in the request body.
                val options = RepoCallOptions().apply { authorization = auth }
                caller.callUnary(
                    DeviceFutureStubFunction,
                    DeviceSubCall(req),
                    { result ->
                        // A missing entry or a refused dispatch means the request was cancelled.
                        val entry = RuntimeConfigStore.createEntry(endpoint.config) { result }
                        // When admit returns true, the report is left to the handleResponse lambda
                        // handed to it.
                        if (entry == null ||
                            !entry.admit({ response -> handleResponse(response, onSuccess, onFailure) }, AlwaysTrueSupplier)
                        ) {
                            onFailure(1204, "Request cancelled")
                        }
                    },
                    options,
                )
            }
            is CallResult.Failure -> onFailure(endpoint.code, endpoint.message)
        }
    }

    private fun handleResponse(
        result: Result<DeviceOuterClass.DeviceSubRes>,
        onSuccess: (List<ProductInfo>) -> Unit,
        onFailure: (Int, String) -> Unit,
    ) {
        // A Result success is not enough: only a server code of 0 counts as success, and any other
        // code is passed to onFailure along with resp.info, unchanged.
        result.onSuccess { resp ->
            if (resp.code == 0) {
                AFLogger.d("OA", "queryProducts successful")
                // Null subscription entries are dropped, so three entries of which one is null
                // produce a list of two ProductInfo values.
                onSuccess(resp.data.subscriptionsList.mapNotNull { infoProduct ->
                    infoProduct?.let {
                        ProductInfo(it.source, it.type, it.remaining, it.expire, it.payMark, it.payAccount)
                    }
                })
            } else {
                AFLogger.e("OA", "queryProducts failed code: ${resp.code}, message: ${resp.info}")
                onFailure(resp.code, resp.info)
            }
        }.onFailure { err ->
            AFLogger.e("OA", "queryProducts failed", err)
            // Exceptions from the call are mapped to a (code, message) pair, so onFailure has the
            // same shape as for server errors.
            val (code, msg) = ErrorMapper.resolve(err)
            onFailure(code, msg)
        }
    }
}
