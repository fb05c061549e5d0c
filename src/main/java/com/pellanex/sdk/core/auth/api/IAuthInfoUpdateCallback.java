/*
 * Progress of an auth info update: request accepted, new info received, or failure.
 */
package com.pellanex.sdk.core.auth.api;

import com.pellanex.sdk.resp.AuthInfoRes;

public interface IAuthInfoUpdateCallback {
    void onRequestSuccess();

    void onUpdateSuccess(AuthInfoRes authInfoRes);

    void onUpdateFailed();
}
