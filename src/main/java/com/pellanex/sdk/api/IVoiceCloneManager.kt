package com.pellanex.sdk.api

/**
 * 声音复刻管理接口
 */
interface IVoiceCloneManager {

    /**
     * 设置回调
     */
    fun setVoiceCloneCallback(callback: IVoiceCloneCallback)

    /**
     * 获取声音复刻文本
     */
    fun getVoiceCloneText(): String

    /**
     * 开始声音复刻
     */
    fun startVoiceClone()

    /**
     * 停止声音复刻
     */
    fun stopVoiceClone()

}
