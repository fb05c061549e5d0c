package com.pellanex.sdk.api

/**
 * 文本转语音流式回调接口
 * @description 定义文本转语音功能的流式回调方法
 */
interface ITextToSpeechStreamCallback {
    /**
     * 音频数据片段回调
     * @param reqId 请求ID
     * @param data 音频数据
     * @param isLast 是否为最后一个片段
     */
    fun onAudioChunk(reqId: String?, data: ByteArray?, isLast: Boolean)
    /**
     * 完成回调
     * @param reqId 请求ID
     */
    fun onCompleted(reqId: String?)
    /**
     * 错误回调
     * @param code 错误代码
     * @param msg 错误信息
     */
    fun onError(code: Int, msg: String?)

    /**
     * 状态回调
     * @param reqId 请求ID
     * @param status 状态信息
     * @param detail 消息详情
     */
    fun onStatus(reqId: String?, status: String?, detail: String? = null)
}
