/*
 * Outcome of the token request; StarBurstAuthImpl reports success only with a non-empty token.
 */
package com.pellanex.sdk.core.auth.callback;

import com.pellanex.sdk.core.auth.model.GetTokenResponseBean;

public interface TokenReceivedCallback {
    void onTokenReceived(GetTokenResponseBean getTokenResponseBean);

    void onTokenReceivedFailed(String message);
}
