package com.peldenix.oa.core.obfuscated

import device.DeviceGrpc
import io.grpc.ManagedChannel

/**
 * 由 ManagedChannel 创建 DeviceGrpc 的 future stub。
 */
internal object DeviceFutureStubFunction : (ManagedChannel) -> DeviceGrpc.DeviceFutureStub {

  /**
   * The result is typed as Any, so callers must cast it to DeviceGrpc.DeviceFutureStub.
   */
  override operator fun invoke(channel: ManagedChannel): DeviceGrpc.DeviceFutureStub = DeviceGrpc.newFutureStub(channel)
}
