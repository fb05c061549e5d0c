/*
 * A callable that sends the stored GetOssConfigReq through the stub passed in and returns the
 * ListenableFuture from getOssConfig.
 */
package com.peldenix.oa.core.obfuscated

import com.google.common.util.concurrent.ListenableFuture
import thirdConfig.ThirdConfigGrpc
import thirdConfig.ThirdConfigOuterClass

internal class OssConfigCall(
    private val request: ThirdConfigOuterClass.GetOssConfigReq
    ): (ThirdConfigGrpc.ThirdConfigFutureStub) -> ListenableFuture<ThirdConfigOuterClass.GetOssConfigRes> {
    override fun invoke(stub: ThirdConfigGrpc.ThirdConfigFutureStub) = stub.getOssConfig(request)
}
