/*
 * Wraps one DeviceSubReq as a function of a device future stub; each invocation sends that request
 * through the stub.
 */
package com.peldenix.oa.core.obfuscated

import com.google.common.util.concurrent.ListenableFuture
import device.DeviceGrpc.DeviceFutureStub
import device.DeviceOuterClass.DeviceSubReq
import device.DeviceOuterClass.DeviceSubRes

internal class DeviceSubCall(
    private val request: DeviceSubReq,
) : (DeviceFutureStub) -> ListenableFuture<DeviceSubRes> {
    override fun invoke(stub: DeviceFutureStub): ListenableFuture<DeviceSubRes> = stub.deviceSub(request)
}
