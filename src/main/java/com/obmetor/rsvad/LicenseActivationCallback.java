/*
 * Receives the outcome of license activation. On success it calls RsLic.CheckAuth with the device
 * fingerprint, the shared model name and the license code, and starts model setup only when the
 * auth status read afterwards is 0. Model setup completion goes to ModelInitCallback, which reads
 * owner, config and callback from this object. Errors and any nonzero status become failures on
 * the init callback, and nothing is reported when that callback is null.
 */
package com.obmetor.rsvad;

import com.lic.RsLic;
import com.obmetor.rsvad.verify.LicenseResponse;
import com.obmetor.rsvad.verify.SDKLicenseManager;

    public final class LicenseActivationCallback implements SDKLicenseManager.LicenseCallback {
        public final VadImpl owner;
        public final String deviceId;
        public final Config config;
        public final InitCallback callback;
        public LicenseActivationCallback(VadImpl owner, String deviceId, Config config, InitCallback callback) {
            this.owner = owner;
            this.deviceId = deviceId;
            this.config = config;
            this.callback = callback;
        }


        @Override
        public final void onSuccess(LicenseResponse.Data data) {
            // Check authorization, then initialize models
            String modelName = VadImpl.modelName;
            RsLic.CheckAuth(deviceId, modelName, data.getLicCode());

            int auth = RsLic.GetAuthStatus();
            L.d("VadImpl", "auth :" + auth);

            if (auth == 0) {
                ModelManager modelManager = new ModelManager(this.owner.context);
                modelManager.initializeModels(new ModelInitCallback(this));
            } else {
                if (callback != null) {
                    callback.onFailure(4004, "ERROR_INVALID_LICENSE");
                }
            }
        }

        @Override
        public final void onError(int errorCode, String message) {
            if (callback != null) {
                callback.onFailure(errorCode, message);
            }
        }

    }
