/*
 * Result of loading the stored auth info: the info itself, or failure.
 */
package com.pellanex.sdk.core.auth.api;

import com.pellanex.sdk.resp.AuthInfoRes;

public interface IAuthInfoGetCallback {
    void onAuthInfoLoad(AuthInfoRes authInfoRes);

    void onLoadFailed();
}
