package com.pellanex.sdk.api

import com.pellanex.sdk.req.LanguageType
import java.io.File

/**
 * 语音文件处理管理接口
 * @description 定义语音文件处理相关功能
 */
interface IFileProcessingManager {


    /**
     * 创建语音文件识别任务
     * @param file 音频文件
     * @param language 语言类型
     * @param summary 是否生成总结
     * @param speakerSplit 是否区分说话人
     * @param sampleRate 采样率
     * @param format 音频格式
     * @param codec 音频编码
     * @param iFileTaskCreatedCallback 文件任务创建回调
     */
    fun createFileAsrTask(
        file: File,
        language: LanguageType?,
        summary: Boolean,
        speakerSplit: Boolean,
        sampleRate: Int,
        format: String,
        codec: String,
        iFileTaskCreatedCallback: IFileTaskCreatedCallback
    )

    /**
     * 创建文本总结任务
     *
     * @param text 文本内容
     * @param language 语言类型
     *
     * @param iFileTaskCreatedCallback 文件任务创建回调
     */
    fun createTextSummaryTask(
        text: String,
        language: LanguageType?,
        iFileTaskCreatedCallback: IFileTaskCreatedCallback
    )

    /**
     * 设置任务处理状态监听器
     * @param listener 监听器
     */
    fun setTaskProcessStatusListener(listener: ITaskProcessStatusListener)

    /**
     * 添加任务ID
     * @param taskId 任务ID
     */
    fun addQueryTaskId(taskId: String)

    /**
     * 取消任务查询
     * @param taskId 任务ID
     */
    fun cancelQueryTaskId(taskId: String)

    /**
     * 移除所有任务查询
     */
    fun removeAllQueryTask()
}
