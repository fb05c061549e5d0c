/*
 * Outcome of the registration request; StarBurstAuthImpl calls success only when the reply carries
 * a deviceSecret.
 */
package com.pellanex.sdk.core.auth.callback;

import com.pellanex.sdk.core.auth.model.DeviceRegisterRespBean;

public interface IDeviceRegisterCallback {
    void onDeviceRegisterSuccess(DeviceRegisterRespBean bean);

    void onDeviceRegisterFailed(String message);
}
