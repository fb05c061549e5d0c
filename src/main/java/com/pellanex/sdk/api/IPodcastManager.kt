package com.pellanex.sdk.api

/**
 * 播客管理接口
 */
interface IPodcastManager {

    /**
     * 设置回调
     */
    fun setPodcastCallback(callback: IPodcastCallback?)

    /**
     * 开始播客请求
     */
    fun startPodcast(requestBody: String, callback: IPodcastCallback)

    /**
     * 停止响应回复
     */
    fun cancelPodcast()

}
