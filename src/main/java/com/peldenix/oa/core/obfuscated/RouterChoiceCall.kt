/*
 * Captures a RouterChoiceReq and, when given a router future stub, starts the routerChoice call
 * and returns its pending response future.
 */
package com.peldenix.oa.core.obfuscated

import com.google.common.util.concurrent.ListenableFuture
import router.RouterGrpc
import router.RouterOuterClass

internal class RouterChoiceCall(
    val request: RouterOuterClass.RouterChoiceReq,
) : (RouterGrpc.RouterFutureStub) -> ListenableFuture<RouterOuterClass.RouterChoiceRes> {
    override fun invoke(stub: RouterGrpc.RouterFutureStub): ListenableFuture<RouterOuterClass.RouterChoiceRes> = stub.routerChoice(request)
}
