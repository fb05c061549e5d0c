package com.pellanex.sdk.jsbridge;

import com.pellanex.sdk.jsbridge.model.BridgeMessage;

/**
 * JSBridge handler interface.
 * <p>
 * Handlers are registered by method namespace and can process either handwritten
 * local methods or adapted business bridge methods.
 * </p>
 */
public interface IJsBridgeHandler {

    /**
     * Whether the current handler accepts the received method.
     *
     * @param method bridge method name
     * @return {@code true} when the handler can process the method
     */
    boolean accept(String method);

    /**
     * Handles one request and reports the result through the callback.
     *
     * @param request bridge request message
     * @param callback bridge callback used to return success or error
     */
    void handle(BridgeMessage request, JsBridgeCallback callback);
}
