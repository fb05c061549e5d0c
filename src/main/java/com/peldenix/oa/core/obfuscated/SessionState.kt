/*
 * Initialization is Idle, Initializing with a channel, Ready with an endpoint, or Failed with a
 * code and message.
 */
package com.peldenix.oa.core.obfuscated

/**
 * SDK 全局初始化状态。
 */
internal sealed class SessionState {
    object Idle : SessionState()
    data class Initializing(val channelId: String) : SessionState()
    data class Ready(val endpoint: Endpoint, val channelId: String) : SessionState()
    data class Failed(val code: Int, val message: String) : SessionState()
}
