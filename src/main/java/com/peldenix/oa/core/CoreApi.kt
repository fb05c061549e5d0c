package com.peldenix.oa.core

import com.peldenix.oa.contracts.storage.StorageInfo
import com.peldenix.oa.core.features.storageconfig.StorageConfigModel
import com.peldenix.oa.core.obfuscated.TimeoutConfig
import com.peldenix.oa.core.persistence.logging.AFLogger

/**
 * 对外统一对接层（适配 Java 侧调用）
 *
 * 职责：
 * - 对外提供最小可见的 API
 *
 * 耗时统计：
 * - 关于 Audio Process 耗时统计的日志开关，统一由 AFLogger.setAudioProcessTimingEnabled 控制
 * - 本类仅作为对外入口封装该能力，不创建独立的开关
 */
object CoreApi {

    /**
     * 设置 unary 调用默认超时（单位：毫秒）。
     * - timeoutMs <= 0 时，不做修改并返回 false
     */
    fun setUnaryDeadlineAfter(timeoutMs: Long): Boolean {
        // A timeout of 1 ms is accepted. Only zero and negative values are rejected, and they keep
        // the previous default.
        return if (timeoutMs > 0) {
            // TimeoutConfig is reached statically, so this changes the default for every caller
            // that reads it.
            TimeoutConfig.defaultTimeoutMillis.set(timeoutMs)
            true
        } else {
            false
        }
    }

    /**
     * 拉取存储配置信息
     *
     * @param agentCode       机构代码
     * @param onSuccess       成功回调，参数为存储配置列表
     * @param onFailure       失败回调，参数为错误码和错误描述
     */
    fun pullStorageInfo(
        agentCode: String,
        onSuccess: (List<StorageInfo>) -> Unit,
        onFailure: (errorCode: Int, errorMessage: String) -> Unit
    ) {
        // The callbacks are passed through unchanged. This wrapper adds no thread switch or error
        // mapping.
        StorageConfigModel.pullStorageInfo(agentCode, onSuccess, onFailure)
    }

    /**
     * 设置是否开启“音频处理相关 API 耗时统计日志”。
     * 说明：
     * - 该开关统一与 AFLogger 的能力联动
     * - 本类是 Java 对外对接的入口，仅做转发封装
     */
    fun setAudioProcessTimingLogEnabled(enabled: Boolean) {
        AFLogger.setAudioProcessTimingEnabled(enabled)
    }
}
