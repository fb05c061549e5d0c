package com.pellanex.sdk.api

import com.pellanex.sdk.core.model.FileTaskResult

/**
 * 任务处理状态监听器
 */
interface ITaskProcessStatusListener {
    /**
     * 处理成功
     */
    fun onSuccess(taskId: String, result: FileTaskResult)

    /**
     * 处理失败
     */
    fun onFailure(taskId: String, error: String)

    /**
     * 处理中
     */
    fun onProcessing(taskId: String, code: Int)
}
