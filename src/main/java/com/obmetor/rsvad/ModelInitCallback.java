/*
 * Handles the end of model setup. On success it builds the native engine on the owner and
 * initializes it with the model directory and the config's string form, then marks the owner
 * initialized, clears its error count and reports 200. Native exceptions and model setup errors
 * both become failures on the init callback, while progress is only passed to L.d.
 */
package com.obmetor.rsvad;

import cn.org.belsalio.imslvad;

        public final class ModelInitCallback implements ModelManager.InitCallback {
            private final LicenseActivationCallback outer;
            public ModelInitCallback(LicenseActivationCallback outer) {
                this.outer = outer;
            }

            @Override
            public void onProgress(int progress) {
                // Called during model copying (progress 0-100)
                L.d("VadImpl", "Copying models: " + progress + "%");
            }

            @Override
            public final void onSuccess(String modelDir) {
                // 使用锁确保native初始化线程安全
                synchronized (outer.owner.lock) {
                    try {
                        L.d("VadImpl", "Models initialized successfully at: " + modelDir);
                        // Initialize native VAD library
                        outer.owner.nativeVad = new imslvad();
                        outer.owner.nativeVad.init(modelDir, outer.config.toString());
                        // initialized becomes true only after init returns, so the unlocked checks
                        // in VadImpl see true only for an engine that finished initializing.
                        outer.owner.initialized.set(true);
                        outer.owner.errorCount.set(0);
                        if (outer.callback != null) {
                            outer.callback.onSuccess(200, true);
                        }
                        L.i("VadImpl", "VAD initialized successfully");
                    } catch (Exception e) {
                        L.e("VadImpl", "Native VAD initialization failed", e);
                        if (outer.callback != null) {
                            outer.callback.onFailure(4004, "ERROR_INVALID_LICENSE");
                        }
                    }
                }
            }

            @Override
            public final void onError(Exception e) {
                L.e("VadImpl", "Failed to initialize models", e);
                if (outer.callback != null) {
                    outer.callback.onFailure(1004, "Failed to initialize models");
                }
            }
        }
