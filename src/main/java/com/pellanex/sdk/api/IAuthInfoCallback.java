/*
 * Callback that receives auth info on success, or an error code and message.
 */
package com.pellanex.sdk.api;

import com.pellanex.sdk.resp.AuthInfoRes;

public interface IAuthInfoCallback {
    void onSuccess(AuthInfoRes info);
    void onFailure(int code, String message);
}
