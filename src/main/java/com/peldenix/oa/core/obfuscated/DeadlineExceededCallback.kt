package com.peldenix.oa.core.obfuscated

import aiAgent.AiAgent
import io.grpc.Status
import io.grpc.StatusRuntimeException

/**
 * 以 DEADLINE_EXCEEDED 状态向流回调报告超时。
 *
 * @property callback 接收错误的流回调
 * @property stream 按请求 messageId 派生错误上下文
 * @property request 超时的流请求
 * @property description 状态描述
 */
internal class DeadlineExceededCallback(
  private val callback: StreamRequestHandler.AgentStreamListener,
  private val stream: ErrorContext,
  private val request: AiAgent.AgentStreamReq,
  private val description: String,
) : Function0<Unit?> {

  /**
   * Reports the timeout through onError as a DEADLINE_EXCEEDED status. Observers therefore handle
   * it like an RPC deadline failure for the request's messageId.
   */
  override operator fun invoke() {
    val messageId = request.getMessageId()
    val streamCtx = stream.withMessageId(messageId)
    val err: StatusRuntimeException = Status.DEADLINE_EXCEEDED.withDescription(description).asRuntimeException()
    callback.onError(streamCtx, err)
  }
}
