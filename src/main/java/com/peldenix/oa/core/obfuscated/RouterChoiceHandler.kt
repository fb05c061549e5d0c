/*
 * Turns a router-choice result into a callback of status code and resolved router name, but only
 * while isActive returns true.
 */
package com.peldenix.oa.core.obfuscated

import com.peldenix.oa.core.persistence.logging.AFLogger
import router.RouterOuterClass

/**
 * 路由选择结果处理器，决定是否对结果回调。
 *
 * [isActive] 返回 false 时不回调给上层。
 */
internal class RouterChoiceHandler(
    private val isActive: () -> Boolean,
    private val callback: (Int, Result<String>) -> Unit,
) : (Result<RouterOuterClass.RouterChoiceRes>) -> Unit {

    override fun invoke(result: Result<RouterOuterClass.RouterChoiceRes>) {
        // An inactive request drops the result silently, with no callback.
        if (!isActive()) return
        result.onFailure { throwable ->
            AFLogger.e("OA", "Router failed", throwable)
            // Transport failures take their code and message from ErrorMapper, not from the
            // response.
            val mapped = ErrorMapper.resolve(throwable)
            callback(
                mapped.errorCode,
                Result.failure(Exception("Router failed: ${mapped.errorMessage}", throwable))
            )
        }.onSuccess { response ->
            if (response.code == 0) {
                // Code 0 means success. The router name still goes through normalizeDomain, and an
                // exception there is reported with code 1000.
                runCatching {
                    RouterDomainResolver.normalizeDomain(response.data.router)
                }.onSuccess { resolvedRouterName ->
                    AFLogger.d("OA", "Router name: $resolvedRouterName")
                    callback(response.code, Result.success(resolvedRouterName))
                }.onFailure {
                    callback(1000, Result.failure(it))
                }
            } else {
                // A non-zero response code is passed through as the callback code, with the
                // server's info text in the failure message.
                return callback(response.code, Result.failure(Exception("Router failed: ${response.info}")))
            }
        }
    }
}
