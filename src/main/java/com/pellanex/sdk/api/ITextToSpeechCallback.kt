package com.pellanex.sdk.api

/**
 * 文本转语音回调接口
 * @description 定义文本转语音功能的回调方法
 */
interface ITextToSpeechCallback {
    /**
     * 转换成功回调
     * @param response 转换结果数据
     */
    fun onResult(response: String?)
    /**
     * 转换失败回调
     * @param code 错误代码
     * @param message 错误信息
     */
    fun onError(code: Int, message: String?)
}
